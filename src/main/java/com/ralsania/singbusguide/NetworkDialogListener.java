/*
 * OK-button handler for the no-network alert; onClick is empty, so clicking only closes the
 * dialog.
 */
package com.ralsania.singbusguide;

import android.content.DialogInterface;

final class NetworkDialogListener implements DialogInterface.OnClickListener {
  final BusGuide guide;

  NetworkDialogListener(BusGuide guide) {
    this.guide = guide;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
