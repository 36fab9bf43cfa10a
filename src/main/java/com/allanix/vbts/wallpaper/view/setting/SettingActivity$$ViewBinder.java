/*
 * Connects SettingActivity to its inflated layout. bind looks up three views and stores them in
 * the activity's fields. It then attaches a click listener to each settings row, and each listener
 * forwards to the matching public method on the activity. Every row view is also kept in an
 * InnerUnbinder, so a later unbind can clear the activity's fields and detach all thirteen
 * listeners. bind must run after the layout is set, and unbind may run only once.
 */
package com.allanix.vbts.wallpaper.view.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

@SuppressWarnings("ALL")
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, using the quoted description
   * in the error. A layout missing any of these rows therefore stops binding at that row.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each row view can be recorded in it as soon as
    // it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    // One local is reused for all thirteen rows; its current view is copied into the unbinder
    // before it is overwritten.
    View view;
    // castView casts the found view to the field's declared type, here Toolbar, and reports the id
    // and description if the types do not match.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mCollapsingToolbarLayout = finder.castView(finder.findRequiredView(source, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'"), R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'");
    target.mSwtNotifyUpdate = finder.castView(finder.findRequiredView(source, R.id.swt_notify, "field 'mSwtNotifyUpdate'"), R.id.swt_notify, "field 'mSwtNotifyUpdate'");
    view = finder.findRequiredView(source, R.id.row_setting_parallax, "method 'settingParallaxEffect'");
    // Kept so that unbind can remove this row's listener later; without it the listener, and
    // through it the activity, stays reachable from the view.
    unbinder.rowSettingParallax = view;
    // The debouncing listener keeps a quick double tap from calling the handler twice, so the
    // screen or dialog it opens is not shown twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final bind parameter captured by this anonymous class, so each listener
        // holds a reference to the activity until it is detached.
        target.settingParallaxEffect();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_display, "method 'settingDisplayMode'");
    unbinder.rowSettingDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingDisplayMode();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_shopping, "method 'settingShopping'");
    unbinder.rowSettingShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingShopping();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_moreapp, "method 'settingMoreApp'");
    unbinder.rowSettingMoreapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingMoreApp();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_fb, "method 'settingFb'");
    unbinder.rowSettingFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingFb();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_feedback, "method 'settingFeedback'");
    unbinder.rowSettingFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_rate, "method 'settingRating'");
    unbinder.rowSettingRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingRating();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_share, "method 'settingSharing'");
    unbinder.rowSettingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingSharing();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_about, "method 'settingAbout'");
    unbinder.rowSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_privacy, "method 'settingPrivacy'");
    unbinder.rowSettingPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingPrivacy();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_disclaimer, "method 'settingDisclaimer'");
    unbinder.rowSettingDisclaimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingDisclaimer();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_premium, "method 'settingBuyPremium'");
    unbinder.rowSettingPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingBuyPremium();
      }
    });
    view = finder.findRequiredView(source, R.id.row_setting_notify_update, "method 'settingNotifyUpdate'");
    unbinder.rowSettingNotifyUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingNotifyUpdate();
      }
    });
    // The returned unbinder is the only record of the row views; a caller that drops it cannot
    // detach the listeners.
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and every clickable row view, so one unbind call can undo everything bind set
   * up.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    View rowSettingAbout;

    View rowSettingDisclaimer;

    View rowSettingDisplay;

    View rowSettingFb;

    View rowSettingFeedback;

    View rowSettingMoreapp;

    View rowSettingNotifyUpdate;

    View rowSettingParallax;

    View rowSettingPremium;

    View rowSettingPrivacy;

    View rowSettingRate;

    View rowSettingShare;

    View rowSettingShopping;

    /**
     * A non-null target means the bindings are still live; it is set to null after the first
     * unbind.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) has finished, so a failure inside it leaves the bindings
      // marked as live.
      target = null;
    }

    /**
     * Resets the three view fields on the activity and detaches every row listener, which drops
     * the listeners' references to the activity.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mCollapsingToolbarLayout = null;
      target.mSwtNotifyUpdate = null;
      // Listeners are removed in the same order in which bind attached them.
      rowSettingParallax.setOnClickListener(null);
      rowSettingDisplay.setOnClickListener(null);
      rowSettingShopping.setOnClickListener(null);
      rowSettingMoreapp.setOnClickListener(null);
      rowSettingFb.setOnClickListener(null);
      rowSettingFeedback.setOnClickListener(null);
      rowSettingRate.setOnClickListener(null);
      rowSettingShare.setOnClickListener(null);
      rowSettingAbout.setOnClickListener(null);
      rowSettingPrivacy.setOnClickListener(null);
      rowSettingDisclaimer.setOnClickListener(null);
      rowSettingPremium.setOnClickListener(null);
      rowSettingNotifyUpdate.setOnClickListener(null);
    }
  }
}
