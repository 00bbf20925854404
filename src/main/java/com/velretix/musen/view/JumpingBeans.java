/*
 * Appends three dots to a TextView's text and animates them by posting a Runnable on the TextView
 * every 200 ms. Each dot is covered by its own JumpingSpan. On each tick exactly one span is
 * marked up and the view is invalidated, so that dot is drawn raised.
 */
package com.velretix.musen.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * Appends "..." to a TextView's text and makes the dots jump one after another. The jumping stops
 * by itself once the TextView's text is replaced (the dots' spans are then gone).
 */
public class JumpingBeans {

	private static final long STEP_MS = 200;

	private final TextView textView;
	private final JumpingSpan[] spans;
	private int step;

	private JumpingBeans(TextView textView, JumpingSpan[] spans) {
		this.textView = textView;
		this.spans = spans;
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	private final Runnable jump = new Runnable() {
		@Override
		public void run() {
			CharSequence text = textView.getText();
			// Stop condition: once the text is no longer Spanned or the first span has been
			// removed (getSpanStart returns -1), the runnable does not re-post, so the loop ends.
			if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(spans[0]) < 0) {
				return;
			}
			for (int i = 0; i < spans.length; i++) {
				// Exactly one dot is raised per tick. With three spans, step 0 raises dot 0, step
				// 1 raises dot 1, and step 4 gives 4 % 3 = 1, raising dot 1 again.
				spans[i].up = (step % spans.length) == i;
			}
			step++;
			textView.invalidate();
			textView.postDelayed(this, STEP_MS);
		}
	};

	public static class Builder {
		private final TextView textView;
		private boolean dots;

		private Builder(TextView textView) {
			this.textView = textView;
		}

		public Builder appendJumpingDots() {
			dots = true;
			return this;
		}

		public JumpingBeans build() {
			SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
			// Without appendJumpingDots the array is empty and nothing is posted, so run never
			// reads spans[0].
			JumpingSpan[] spans = new JumpingSpan[dots ? 3 : 0];
			int start = text.length();
			if (dots) {
				text.append("...");
			}
			for (int i = 0; i < spans.length; i++) {
				spans[i] = new JumpingSpan();
				// start is the length before "..." was appended, so each span covers exactly one
				// dot; EXCLUSIVE_EXCLUSIVE keeps text inserted at its edges out of the span.
				text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(text);
			JumpingBeans beans = new JumpingBeans(textView, spans);
			if (spans.length > 0) {
				textView.post(beans.jump);
			}
			return beans;
		}
	}

	/**
	 * Raises its character by a third of the font's ascent while up.
	 */
	private static class JumpingSpan extends MetricAffectingSpan {
		private boolean up;

		@Override
		public void updateMeasureState(TextPaint tp) {
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			if (up) {
				// ascent() is negative, so adding a third of it moves the baseline up; an ascent
				// of -30 gives a shift of -10 px.
				tp.baselineShift += (int) (tp.ascent() / 3);
			}
		}
	}
}
