/*
 * Chooses which tracked calls the call card shows and fills the card's views from them. update
 * scans CallTracker's list and moves a lone held call to the front. It then writes the name, the
 * number and either a photo or a letter tile, sets the state label, and shows a held call's name
 * in the secondary row. stateLabel maps a call state to its text; the answer screen uses it too.
 */
package com.lw.iosdialer.callscreen.fixed;

import android.content.Context;
import android.net.Uri;
import android.telecom.Call;
import android.view.View;

import app.callui.CallerInfoLoader;
import app.callui.ContactLookup;
import app.callui2.LetterTileDrawable;
import app.callui2.Presenter;
import com.lw.iosdialer.callscreen.R;
import model.ContactItem;

/**
 * The call card's presenter: the call in front (primary) and the one on hold (secondary), the
 * caller's name, number and photo, and the state label.
 */
public final class CallInfo extends Presenter<InCallFragment> {
  public CallState primaryCall;
  public CallState secondaryCall;
  public Context context;

  @Override
  public void attachView(InCallFragment view) {
    super.attachView(view);
    context = view.getContext();
    update();
  }

  /**
   * For example, [ACTIVE A, ONHOLD B] puts A in front with B held. [ONHOLD B] alone puts B in
   * front with no secondary row.
   */
  public void update() {
    primaryCall = null;
    secondaryCall = null;
    // The newest call that is not on hold is in front.
    for (CallState call : CallTracker.instance.calls) {
      if (call.state == CallState.ONHOLD) {
        secondaryCall = call;
      } else {
        primaryCall = call;
      }
    }
    // A lone held call is shown on the card itself.
    if (primaryCall == null) {
      primaryCall = secondaryCall;
      secondaryCall = null;
    }
    if (view == null || primaryCall == null) {
      return;
    }

    ContactItem caller = CallerInfoLoader.getCallerInfo(context);
    view.nameView.setText(caller.name);
    view.numberView.setText(caller.number);
    // With no photo URI, a round letter tile built from the caller's name and number stands in.
    if (caller.photoUri != null) {
      view.photoView.setImageURI(Uri.parse(caller.photoUri));
    } else {
      LetterTileDrawable tile = new LetterTileDrawable(context.getResources());
      tile.letter = caller.name;
      tile.contactType = caller.number;
      tile.drawCircle = true;
      view.photoView.setImageDrawable(tile);
    }
    // While a passing message shows, the new label waits to be restored.
    if (view.callStateLabelSaved) {
      view.savedCallStateLabel = stateLabel(context, primaryCall.state);
    } else {
      view.setCallStateLabel(stateLabel(context, primaryCall.state));
    }

    if (secondaryCall == null) {
      view.secondaryCallInfo.setVisibility(View.GONE);
    } else {
      view.secondaryCallInfo.setVisibility(View.VISIBLE);
      Call held = secondaryCall.call;
      // A call with no handle gets an empty number. For "tel:12345", the scheme-specific part
      // gives "12345".
      String number = held.getDetails().getHandle() == null ? "" : held.getDetails().getHandle().getSchemeSpecificPart();
      ContactItem heldCaller = ContactLookup.lookupContact(context, number);
      // Falls back to the number when no contact, or no contact name, is found.
      String name = heldCaller == null || heldCaller.name == null ? number : heldCaller.name;
      view.secondaryCallName.setText(context.getString(R.string.on_hold) + ": " + name);
    }
  }

  public static String stateLabel(Context context, int state) {
    switch (state) {
      case CallState.INCOMING:
        return context.getString(R.string.incoming_call);
      case CallState.ACTIVE:
        return context.getString(R.string.connected);
      case CallState.ONHOLD:
        return context.getString(R.string.on_hold);
      case CallState.DISCONNECTING:
        return context.getString(R.string.ending_call);
      case CallState.DISCONNECTED:
        return context.getString(R.string.call_ended);
      // Any state other than the five listed reads as calling.
      default:
        return context.getString(R.string.calling);
    }
  }
}
