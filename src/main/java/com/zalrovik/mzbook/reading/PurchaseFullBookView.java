/*
 * Frame layout that inflates the full-book purchase layout and wires its button, through
 * PurchaseClickListener, to the ReadFunction given by setReadFunction.
 */
package com.zalrovik.mzbook.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalrovik.mzbook.R;

import org.telnevex.libkit42.paging.ReadFunction;

public class PurchaseFullBookView extends FrameLayout {
	private Button purchaseButton;
	/**
	 * Package-private so PurchaseClickListener can reach it; it stays null until setReadFunction
	 * is called.
	 */
	ReadFunction readFunction;

	public PurchaseFullBookView(Context context) {
		super(context);
		initViews(context);
	}

	public PurchaseFullBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PurchaseFullBookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setReadFunction(ReadFunction readFunction) {
		this.readFunction = readFunction;
	}

	/**
	 * Every constructor calls this, so the button is wired however the view is built. The inflated
	 * layout must contain a Button with id purchaseFullbook.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.view_purchase_full_book, this);
		this.purchaseButton = (Button) findViewById(R.id.purchaseFullbook);
		purchaseButton.setOnClickListener(new PurchaseClickListener(this));
	}
}
