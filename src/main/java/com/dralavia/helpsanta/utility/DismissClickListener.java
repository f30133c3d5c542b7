/*
 * Closes the dialog on any button press; RateManager uses it for the not-now button.
 */
package com.dralavia.helpsanta.utility;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

}
