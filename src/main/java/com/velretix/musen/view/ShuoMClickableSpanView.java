package com.velretix.musen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velretix.musen.activity.RegisteredAgreementActivity;

/**
 * Link span over the agreement words: shown red without underline, a tap opens the registration
 * agreement screen.
 */
public class ShuoMClickableSpanView extends ClickableSpan {

	private Context context;

	public ShuoMClickableSpanView(Context context, String string) {
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#cb1a22"));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		context.startActivity(new Intent(context, RegisteredAgreementActivity.class));
	}
}
