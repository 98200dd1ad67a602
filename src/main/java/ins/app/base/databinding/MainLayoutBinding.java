/*
 * Binds main_layout, whose root is a DrawerLayout, to typed fields for its constraint area,
 * button, header and footer frames and texts, navigation view, toolbar and version text. inflate
 * builds the view tree and passes its root to bind. bind checks each required id in turn and
 * throws a NullPointerException naming the first one that is absent. drawerView and the private
 * root are the same view object.
 */
package ins.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ins.app.base.R;

public final class MainLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it holds the same object as drawerView.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final DrawerLayout drawerView;

  @NonNull
  public final Button dummyBTN;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionText;

  private MainLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout constraintView, @NonNull DrawerLayout drawerView,
      @NonNull Button dummyBTN, @NonNull FrameLayout footer, @NonNull TextView footerText,
      @NonNull FrameLayout header, @NonNull TextView headerText, @NonNull NavigationView navView,
      @NonNull Toolbar toolbar, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.constraintView = constraintView;
    this.drawerView = drawerView;
    this.dummyBTN = dummyBTN;
    this.footer = footer;
    this.footerText = footerText;
    this.header = header;
    this.headerText = headerText;
    this.navView = navView;
    this.toolbar = toolbar;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies the parent's layout params, while the
    // root returned is still the drawer itself. Attaching by hand needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in a fixed order, and id is updated before each lookup, so the exception
    // reports the first missing view. For example, if only toolbar is absent, every earlier lookup
    // succeeds and id ends at R.id.toolbar.
    missingId: {
      id = R.id.constraintView;
      ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
      if (constraintView == null) {
        break missingId;
      }

      // The drawer is the root view itself, so it is taken by cast instead of being searched for
      // among the children. A root that is not a DrawerLayout throws ClassCastException here.
      DrawerLayout drawerView = (DrawerLayout) rootView;

      id = R.id.dummyBTN;
      Button dummyBTN = ViewBindings.findChildViewById(rootView, id);
      if (dummyBTN == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new MainLayoutBinding((DrawerLayout) rootView, constraintView, drawerView, dummyBTN,
          footer, footerText, header, headerText, navView, toolbar, versionText);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
