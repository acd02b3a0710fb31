package com.solvalio.j.render;

import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.conversion.data.fill.types.SolidFill;
import com.solvalio.drawing.model.LineProperties;
import com.solvalio.drawing.model.PictureData;
import com.solvalio.drawing.model.PictureFill;
import com.solvalio.drawing.model.ShapePath;
import com.solvalio.textflow.FlowException;
import com.solvalio.textflow.LayoutBlock;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Lays a shape's geometry out in its bounds as one block that fills each filled outline (in a
 * colour, or with a picture stretched over the outline's box) and strokes each stroked outline
 * with the shape's line.
 */
public class PathRenderer {
	private final ShapePath path;
	private final LineProperties line;
	private final DocumentSource document;
	private final Fill fill;

	public PathRenderer(ShapePath path, LineProperties line, DocumentSource document, Fill fill) {
		this.path = path;
		this.line = line;
		this.document = document;
		this.fill = fill;
	}

	public List<LayoutBlock> layout(Rectangle2D bounds) {
		return Collections.<LayoutBlock>singletonList(new PathBlock(bounds));
	}

	private class PathBlock extends LayoutBlock {
		PathBlock(Rectangle2D bounds) {
			super((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight(), 0, 1, null);
		}

		@Override
		public void paint(Graphics2D g) throws FlowException {
			// Outlines are scaled to the block's box at 0,0, not to the position of the bounds.
			Rectangle2D box = new Rectangle2D.Float(0, 0, width, height);
			for (ShapePath.Outline outline : path.getOutlines()) {
				java.awt.Shape s = ShapePath.scale(outline.shape, box);
				// A null fill, or one neither solid nor a picture, leaves the outline unfilled;
				// the stroke below still applies.
				if (outline.filled && fill instanceof SolidFill) {
					g.setColor(((SolidFill) fill).getColor());
					g.fill(s);
				} else if (outline.filled && fill instanceof PictureFill) {
					// A rectangle needs no clip, as the stretched picture covers its box exactly;
					// other outlines clip the picture to their shape.
					drawPicture(g, ((PictureFill) fill).getPicture(), s, !(outline.shape instanceof Rectangle2D));
				}
				// The stroke needs a line with a colour and a positive width; otherwise the
				// outline is not stroked.
				if (outline.stroked && line != null && line.getColor() != null && line.getWidth() > 0) {
					g.setStroke(new BasicStroke((float) line.getWidth()));
					g.setColor(line.getColor());
					g.draw(s);
				}
			}
		}

		private void drawPicture(Graphics2D g, PictureData picture, java.awt.Shape s, boolean clip) throws FlowException {
			BufferedImage image;
			try {
				// A null picture counts as unreadable; ImageIO returns null for a format it has no
				// reader for.
				image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture.getBytes()));
			} catch (IOException e) {
				throw new FlowException("Picture cannot be read", e); //$NON-NLS-1$
			}
			if (image == null) {
				throw new FlowException("Picture in a format that cannot be read", null); //$NON-NLS-1$
			}
			java.awt.Shape saved = g.getClip();
			if (clip) {
				g.clip(s);
			}
			Rectangle2D r = s.getBounds2D();
			// Stretches the image over the outline's box: a 200 x 100 px image over a 50 x 50 box
			// scales by 0.25 and 0.5, then moves to the box's corner.
			g.drawImage(image, new AffineTransform(r.getWidth() / image.getWidth(), 0, 0, r.getHeight() / image.getHeight(), r.getX(),
					r.getY()), null);
			// Restores the clip, so later outlines are not cut by this one.
			if (clip) {
				g.setClip(saved);
			}
		}
	}
}
