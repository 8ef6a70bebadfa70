/*
 * Serves as the data-binding mapper for the app module. It declares no layouts or binding
 * variables of its own and hands lookups to the mappers of its library modules, which it reports
 * as dependencies. Local lookups therefore resolve nothing: getLayoutId returns 0,
 * convertBrIdToString returns null, and the getDataBinder overloads return null, because no layout
 * is registered as tag-required.
 */
package com.valdavio.replicapp.rockandpop;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty and private, so get() returns its default 0 for every layout id, and the tag checks
   * below never reach the throw.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 52 matches the number of mappers added below, so the list never needs to
    // grow.
    ArrayList<DataBinderMapper> arrayList = new ArrayList<>(52);
    // The data-binding runtime consults each dependency for layouts that this mapper does not
    // know, so a module's layouts bind only if its mapper appears in this list.
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.obleno.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.aim.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.google.admanager.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.google.admob.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.adverts.triton.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.analytics.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.analytics.adobe.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.analytics.comscore.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.analytics.firebase.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.androidauto.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.appupdater.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.audioplayer.obleno.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.audioplayer.exo.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.audioplayer.triton.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.base.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.cast.v3.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.consent.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.consent.commandersact.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.consent.didomi.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.core.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.debug.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.download.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.download.android.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.feed.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.feed.okhttp.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.fragments.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.gson.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.imageutils.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.lifecycle.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.location.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.location.android.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.location.googleservices.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.location.hms.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.map.google.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.mvvvm.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.player.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.player.common.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.player.exo.common.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.record.microphone.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.resource.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.videoplayer.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.videoplayer.exo.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.widgets.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.framework.youtube.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.templateapp.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.templateapp.authentication.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.templateapp.autmotiveservicelib.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.templateapp.core.DataBinderMapperImpl());
    arrayList.add(new com.renvolia.templateapp.ninessologin.DataBinderMapperImpl());
    return arrayList;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The `<= 0` test short-circuits first, so a view's tag is read only for a tag-required
    // layout. The only outcome other than null is the exception for an untagged view.
    if (tagRequiredLayouts.get(layoutId) <= 0 || view.getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int layoutId) {
    // A null or empty array returns before viewArr[0] is read, which avoids an index or null error
    // on the element access below.
    if (viewArr == null || viewArr.length == 0 || tagRequiredLayouts.get(layoutId) <= 0) {
      return null;
    }
    // Only the first view's tag is examined. The other views in the array are never inspected.
    if (viewArr[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This module declares no binding variables of its own.
    return null;
  }

  @Override
  public int getLayoutId(String str) {
    Integer num;
    // The lookup is assigned inside the condition, so a null key and a key missing from the map
    // both yield 0 without a second map access.
    if (str == null || (num = KeyToIdLookup.keyToIdMap.get(str)) == null) {
      return 0;
    }
    return num.intValue();
  }

  /**
   * The holder class defers creating the map until getLayoutId first touches it, because a nested
   * class is initialised on first use. The map is empty, so every key ends up as 0.
   */
  private static class KeyToIdLookup {
    static final HashMap<String, Integer> keyToIdMap = new HashMap<>(0);
  }
}
