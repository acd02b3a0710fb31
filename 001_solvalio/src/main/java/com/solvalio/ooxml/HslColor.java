package com.solvalio.ooxml;

import java.awt.Color;

/*
 * HSL color representation.
 */
public class HslColor {
	
	/**
	 * Components are stored normalized. Instances are mutable through lighten and brighten, while
	 * shade returns a new instance.
	 */
	private float hue; // 0.0 -> 1.0
	private float chroma; // 0.0 -> 1.0
	private float lightness; // 0.0 -> 1.0
	private int alpha; // 0 -> 255
	
	public HslColor(Color color) {
		alpha = color.getAlpha();
		computeHsl(color);
	}
	
	/**
	 * Takes the values as given, without clamping; used by shade.
	 */
	private HslColor(float _h, float _c, float _l, int _a) {
		hue = _h;
		chroma = _c;
		lightness = _l;
		alpha = _a;
	}

	/*
	 * Compute HSL values from the RGB color
	 */
	private void computeHsl(Color color) {
		// Works on RGB floats in 0..1, discarding alpha, which the constructor already saved.
		float[] rgb = color.getRGBColorComponents(null);
		
		// Lightness
		float max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
		float min = Math.min(rgb[0], Math.min(rgb[1], rgb[2]));
		
		// Chroma c is max minus min; zero means a gray, whose hue is set to 0.
		float c = max - min;

		if (c == 0)
			hue = 0.0f;
		else {
			// Hue sector by max channel. For example pure red (1,0,0): c=1, hue=0. Pure green:
			// (60*0+120)/360 = 1/3.
			if (max == rgb[0]) {
				// Compute the hue between magenta & yellow
				hue = ((60f * (rgb[1] - rgb[2]) / c) % 360f) / 360f;
				// Wrap hues below red into the 0.0 -> 1.0 range
				if (hue < 0)
					hue += 1.0f;
				
			} else if (max == rgb[1]) {
				// Compute the hue between yellow & cyan
				hue = ((60f * (rgb[2] - rgb[0]) / c) + 120f) / 360f;
				
			} else {
				// Compute the hue between cyan & magenta
				hue = ((60f * (rgb[0] - rgb[1]) / c) + 240f) / 360f;
			}
		}
		
		// Compute the lightness as the mid-point between the max and min RGB values
		lightness = (max + min) / 2.0f;
		
		// Compute the saturation
		if (c > 0)
			chroma = c / (1.0f - Math.abs((max + min) - 1.0f));
		else
			chroma = 0.0f;
	}
	
	/*
	 * Paint this color as an RGB color
	 */
	public Color toColor() {
		float[] rgb = new float[3];
		// Rebuilds chroma from saturation and lightness. For lightness 0.5 and saturation 1, c=1.
		float c = chroma * (1 - Math.abs(2 * lightness - 1));
		
		// With zero chroma all channels equal lightness, so black and grays round-trip exactly.
		if (c == 0) {
			// We have a grey scale
			return new Color(lightness, lightness, lightness, alpha / 255f);
		}
		
		// Here l is the largest channel and u the smallest; the middle channel is interpolated by
		// hue.
		float l = lightness + (c / 2.0f);
		float u = l - c;
		float hue = this.hue * 360f;
		// Each branch is a 60-degree hue sector; the sector decides which channel is max, which is
		// min, and which is interpolated.
		if (hue < 60) {
	        // red is largest
	        rgb[0] = l;
	        rgb[2] = u;
	        rgb[1] = (hue / 60f) * c + rgb[2];
	    } else if  (hue < 120) {
	        // green is largest
	        rgb[1] = l;
	        rgb[2] = u;
	        rgb[0] = rgb[2] - (((hue - 120f) / 60f) * c);
	    } else if  (hue < 180) {
	        // green is largest
	        rgb[1] = l;
	        rgb[0] = u;
	        rgb[2] = (((hue - 120f) / 60) * c) + rgb[0];
	    } else if (hue < 240) {
	        // blue is largest
	        rgb[2] = l;
	        rgb[0] = u;
	        rgb[1] = u - (((hue - 240) / 60) * c);
	    } else if (hue < 300) {
	        // blue is largest
	        rgb[2] = l;
	        rgb[1] = u;
	        rgb[0] = (((hue - 240) / 60) * c) + u;
	    } else {
	        // red is largest
	        rgb[0] = l;
	        rgb[1] = u;
	        rgb[2] = u - (((hue - 360) / 60) * c);
	    }

		return new Color(rgb[0], rgb[1], rgb[2], alpha / 255f);
	}

	/**
	 * Builds sample conversions only; nothing is printed or checked.
	 */
	public static void runSamples(String[] args) {
		Color u = new Color(251, 223, 83);
		HslColor h = new HslColor(u);
		
		Color v = new Color(254, 249, 221);
		HslColor hv = new HslColor(v);
		
		Color w = new Color(253, 242, 186);
		HslColor hw = new HslColor(w);
		
		Color x = new Color(255, 253, 246);
		HslColor hx = new HslColor(x);
		
		h.lighten(0.2);
		Color lightened = h.toColor();
		
		Color b = Color.black;
		HslColor hb = new HslColor(b);
		Color blackRgb = hb.toColor();
		
		Color r = Color.RED;
		HslColor hr = new HslColor(r);
		Color redRgb = hr.toColor();
		
		Color pi = Color.PINK;
		HslColor hpi = new HslColor(pi);
		Color pinkRgb = hpi.toColor();
		
		Color bl = new Color(25, 125, 250);
		HslColor hbl = new HslColor(bl);
		Color blueRgb = hbl.toColor();
		
		Color ve = new Color(125, 25, 250);
		HslColor hve = new HslColor(ve);
		Color violetRgb = hve.toColor();
		
		Color or = new Color(250, 125, 25);
		HslColor hor = new HslColor(or);
		Color orangeRgb = hor.toColor();
		
		Color gr = Color.gray;
		HslColor hgr = new HslColor(gr);
		Color grayRgb = hgr.toColor();
		
		Color dr = Color.darkGray;
		HslColor hdr = new HslColor(dr);
		Color darkGrayRgb = hdr.toColor();
		
		Color ss = new Color(175, 175, 250);
		HslColor hss = new HslColor(ss);
		Color lavenderRgb = hss.toColor();
		
		Color gg = new Color(50, 250, 50);
		HslColor hgg = new HslColor(gg);
		Color greenRgb = hgg.toColor();
		
		int blue = orangeRgb.getBlue();
	}

	/**
	 * Lighten the color by the scale specified (1.0 = no change)
	 * @param scale
	 */
	public void lighten(double scale) {
		// Multiplies lightness, then clamps it to 0..1. For example 0.9*1.2 = 1.08 becomes 1.0.
		lightness *= scale;
		clamp();
	}
	
	private void clamp() {
		lightness = Math.min(Math.max(lightness, 0f), 1f);
	}
	
	/**
	 * Adds to lightness rather than scaling it, with the same clamp.
	 */
	public void brighten(double d) {
		lightness += d;
		clamp();
	}

	/**
	 * Returns a new instance and leaves this one unchanged. The tint is clamped to -1..1.
	 */
	public HslColor shade(double tint) {
		if (tint < 0) {
			if (tint < -1.0)
				tint = -1.0;
			
			// A negative value darkens toward black: lightness 0.6 with -0.5 gives 0.3.
			return new HslColor(hue, chroma, (float) (lightness * (1 + tint)), this.alpha);
		
		} else { 
			if (tint > 1.0)
				tint = 1.0;
			
			// A positive value blends toward white: lightness 0.6 with 0.5 gives 0.8.
			return new HslColor(hue, chroma, (float) (lightness * (1 - tint) + tint), this.alpha);
		}
	}
}
