// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. The privacy centre's texts.
package model;

public class Texts {

    private String title;
    private String acceptButton;
    private String refuseButton;
    private String customizeButton;

    public String getTitle() {
        return title;
    }

    public String getAcceptButton() {
        return acceptButton;
    }

    public String getRefuseButton() {
        return refuseButton;
    }

    public String getCustomizeButton() {
        return customizeButton;
    }
}
