package app.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The LinkClickMovementMethod detects clicks on text and allows the provided handler to react
 * to clicks on URL links.
 */
public class LinkClickMovementMethod extends LinkMovementMethod {

    private UrlClickListener clickHandler;

    public LinkClickMovementMethod(UrlClickListener handler) {
        clickHandler = handler;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only a finger lift is checked for links. Every other action keeps the default handling.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return super.onTouchEvent(widget, buffer, event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // These steps convert view coordinates to layout coordinates. For example, a tap at x=50
        // with 10 left padding and 20 scroll gives 60.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // A zero-width range picks the spans that cover the tapped character.
        URLSpan[] link = buffer.getSpans(offset, offset, URLSpan.class);

        if (link.length == 0)
            return super.onTouchEvent(widget, buffer, event);

        // When spans overlap, only the first one returned is offered to the handler.
        String url = link[0].getURL();

        // When the handler declines, the default link handling still runs.
        if (clickHandler.onUrlClicked(url))
            return true;
        else
            return super.onTouchEvent(widget, buffer, event);

    }

    /**
     * Called when a URL is tapped by the user.
     * Return true if you want to consume the event.
     */
    public interface UrlClickListener {
        boolean onUrlClicked(String url);
    }
}
