/*
 * Click handler for the purchase button that forwards each tap to the owning view's ReadFunction;
 * setReadFunction must have been called first.
 */
package com.zalrovik.mzbook.reading;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
	final PurchaseFullBookView purchaseView;

	PurchaseClickListener(PurchaseFullBookView purchaseView) {
		this.purchaseView = purchaseView;
	}

	public void onClick(View view) {
		this.purchaseView.readFunction.purchaseFullBook();
	}
}
