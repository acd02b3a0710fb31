package com.solvalio.pdfViewer.shading;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The triangles of a mesh shading (types 4 to 7) in shading space, each vertex with its colour
 * components: free-form and lattice triangle meshes as given, Coons and tensor-product patches
 * evaluated on a grid of small quads.
 */
class ShadingMesh
{
	/**
	 * 16 x 16 cells per patch, so each patch gives 2 * 256 = 512 triangles.
	 */
	private static final int GRID = 16;

	/** x0 y0 c... x1 y1 c... x2 y2 c... per triangle */
	final List<float[][]> triangles = new ArrayList<float[][]>();

	private final byte[] data;
	private long bit;
	private final int bitsPerCoordinate, bitsPerComponent, bitsPerFlag, numComps;
	private final float[] decode;

	ShadingMesh(PdfStream shading, int type, int numComps) throws PDFException
	{
		data = shading.getDecodedData();
		bitsPerCoordinate = intEntry(shading, "BitsPerCoordinate");
		bitsPerComponent = intEntry(shading, "BitsPerComponent");
		// Type 5 vertices carry no flag.
		bitsPerFlag = type == 5 ? 0 : intEntry(shading, "BitsPerFlag");
		this.numComps = numComps;
		// The Decode array holds xmin xmax ymin ymax, then one min and max pair per colour
		// component, read at indices 0, 2 and 4 + 2c.
		PdfArray d = (PdfArray) shading.get("Decode");
		decode = new float[d.size()];
		for (int i = 0; i < decode.length; i++)
			decode[i] = (float) d.getResolved(i).doubleValue();
		switch (type) {
		case 4:
			readFreeForm();
			break;
		case 5:
			readLattice(intEntry(shading, "VerticesPerRow"));
			break;
		default:
			readPatches(type == 7);
		}
	}

	private static int intEntry(PdfDictionary d, String key) throws PDFException
	{
		PdfObject o = d.get(key);
		if (o == null)
			throw new PDFException("Shading lacks " + key);
		return o.intValue();
	}

	private boolean more(int bits)
	{
		// Uses long arithmetic, so the bit count of the data does not overflow int.
		return bit + bits <= (long) data.length * 8;
	}

	private long bits(int n)
	{
		long v = 0;
		for (int i = 0; i < n; i++, bit++)
			v = (v << 1) | ((data[(int) (bit >> 3)] >> (7 - (int) (bit & 7))) & 1);
		return v;
	}

	private void align()
	{
		// Rounds up to the next byte boundary: bit 13 becomes 16, and 16 stays 16.
		bit = (bit + 7) & ~7L;
	}

	private float value(int bitCount, int decodeIndex)
	{
		// Maps the raw value linearly onto the decode range. With 8 bits and range [0 1], raw 255
		// gives 1.0 and raw 128 gives about 0.502. Counts of 32 and above divide by 2^32 - 1.
		double max = bitCount >= 32 ? 4294967295.0 : (double) ((1L << bitCount) - 1);
		return (float) (decode[decodeIndex] + bits(bitCount) * (decode[decodeIndex + 1] - decode[decodeIndex]) / max);
	}

	/** x, y, then the colour components */
	private float[] vertex()
	{
		float[] v = new float[2 + numComps];
		v[0] = value(bitsPerCoordinate, 0);
		v[1] = value(bitsPerCoordinate, 2);
		for (int c = 0; c < numComps; c++)
			v[2 + c] = value(bitsPerComponent, 4 + 2 * c);
		return v;
	}

	private int vertexBits()
	{
		// Padding is not included; align() skips it after reading.
		return bitsPerFlag + 2 * bitsPerCoordinate + numComps * bitsPerComponent;
	}

	/**
	 * Type 4: flag 0 starts a triangle; 1 and 2 add one from the last edge (b, c) or (a, c).
	 */
	private void readFreeForm()
	{
		float[] a = null, b = null, c = null;
		// Stops when not even one full vertex is left, so trailing padding is ignored.
		while (more(vertexBits())) {
			int flag = (int) bits(bitsPerFlag);
			float[] v = vertex();
			align();
			if (flag == 0) {
				a = b = null;
				c = v;
				// Two more vertices complete the first triangle
				for (int i = 0; i < 2 && more(vertexBits()); i++) {
					// The flags of the two completing vertices are read and ignored.
					bits(bitsPerFlag);
					a = b;
					b = c;
					c = vertex();
					align();
				}
				// With two more vertices the triangle is (v, v1, v2). With only one more it is (v,
				// v, v1), which has no area.
				a = v;
				// No second vertex was read: the stream has ended.
				if (b == null)
					return;
			} else if (a != null) {
				// Flag 1 gives triangle (b, c, v). Any other nonzero flag gives (a, c, v), as flag
				// 2 does.
				if (flag == 1)
					a = b;
				b = c;
				c = v;
			} else
				continue;
			triangles.add(new float[][]{a, b, c});
		}
	}

	/**
	 * Type 5: rows of vertices; each cell between two rows is two triangles.
	 */
	private void readLattice(int perRow)
	{
		List<float[]> vertices = new ArrayList<float[]>();
		while (more(vertexBits()))
			vertices.add(vertex());
		// A trailing partial row is dropped. With 3 vertices per row and 8 vertices there are 2
		// rows, giving 2 cells and 4 triangles.
		int rows = vertices.size() / perRow;
		for (int r = 0; r + 1 < rows; r++)
			for (int i = 0; i + 1 < perRow; i++) {
				float[] p = vertices.get(r * perRow + i), q = vertices.get(r * perRow + i + 1);
				float[] s = vertices.get((r + 1) * perRow + i), t = vertices.get((r + 1) * perRow + i + 1);
				triangles.add(new float[][]{p, q, s});
				triangles.add(new float[][]{q, t, s});
			}
	}

	/** Stream order of the 12 boundary points, as (i, j) of p[i][j] */
	private static final int[][] EDGE = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}, {3, 2}, {3, 1}, {3, 0}, {2, 0}, {1, 0}};
	/**
	 * The tensor patch's inner points, read in this order after the 12 boundary points.
	 */
	private static final int[][] INNER = {{1, 1}, {1, 2}, {2, 2}, {2, 1}};

	/**
	 * Types 6 and 7: flag 0 gives a whole patch; 1, 2 and 3 continue from an edge of the last
	 * patch.
	 */
	private void readPatches(boolean tensor)
	{
		float[][][] prev = null;
		float[][] prevColor = null;
		int points = tensor ? 16 : 12;
		while (more(bitsPerFlag)) {
			int flag = (int) bits(bitsPerFlag);
			// A continuation patch brings 8 new points (Coons) or 12 (tensor), and 2 new colours.
			int newPoints = flag == 0 ? points : points - 4;
			int newColors = flag == 0 ? 4 : 2;
			if (!more(newPoints * 2 * bitsPerCoordinate + newColors * numComps * bitsPerComponent))
				break;
			float[][][] p = new float[4][4][];
			float[][] color = new float[4][];
			int start = 0;
			if (flag != 0) {
				// A continuation with no previous patch ends the reading.
				if (prev == null)
					break;
				// The shared edge: 1 -> p03 p13 p23 p33, 2 -> p33 p32 p31 p30, 3 -> p30 p20 p10 p00
				for (int k = 0; k < 4; k++) {
					// The index wraps: for flag 3 and k 3, (9 + 3) % 12 is 0, which is p00.
					int[] from = EDGE[(3 * flag + k) % 12];
					p[EDGE[k][0]][EDGE[k][1]] = prev[from[0]][from[1]];
				}
				// prevColor holds c00, c03, c33 and c30 at indices 0 to 3. Flag 1 takes c03 and
				// c33 as the new c00 and c03.
				color[0] = prevColor[flag];
				color[1] = prevColor[(flag + 1) % 4];
				start = 4;
			}
			for (int k = start; k < 12; k++)
				p[EDGE[k][0]][EDGE[k][1]] = new float[]{value(bitsPerCoordinate, 0), value(bitsPerCoordinate, 2)};
			if (tensor)
				for (int[] ij : INNER)
					p[ij[0]][ij[1]] = new float[]{value(bitsPerCoordinate, 0), value(bitsPerCoordinate, 2)};
			for (int k = flag == 0 ? 0 : 2; k < 4; k++) {
				color[k] = new float[numComps];
				for (int c = 0; c < numComps; c++)
					color[k][c] = value(bitsPerComponent, 4 + 2 * c);
			}
			// Each patch starts on a byte boundary.
			align();
			if (!tensor)
				coonsInterior(p);
			addPatch(p, color);
			prev = p;
			prevColor = color;
		}
	}

	/**
	 * The four inner points that make a Coons patch a tensor-product patch.
	 */
	private static void coonsInterior(float[][][] p)
	{
		for (int d = 0; d < 2; d++) {
			p[1][1] = set(p[1][1], d, (-4 * p[0][0][d] + 6 * (p[0][1][d] + p[1][0][d]) - 2 * (p[0][3][d] + p[3][0][d]) + 3 * (p[3][1][d] + p[1][3][d]) - p[3][3][d]) / 9);
			p[1][2] = set(p[1][2], d, (-4 * p[0][3][d] + 6 * (p[0][2][d] + p[1][3][d]) - 2 * (p[0][0][d] + p[3][3][d]) + 3 * (p[3][2][d] + p[1][0][d]) - p[3][0][d]) / 9);
			p[2][1] = set(p[2][1], d, (-4 * p[3][0][d] + 6 * (p[3][1][d] + p[2][0][d]) - 2 * (p[3][3][d] + p[0][0][d]) + 3 * (p[0][1][d] + p[2][3][d]) - p[0][3][d]) / 9);
			p[2][2] = set(p[2][2], d, (-4 * p[3][3][d] + 6 * (p[3][2][d] + p[2][3][d]) - 2 * (p[3][0][d] + p[0][3][d]) + 3 * (p[0][2][d] + p[2][0][d]) - p[0][0][d]) / 9);
		}
	}

	private static float[] set(float[] point, int d, float v)
	{
		// Inner points are null for a Coons patch on the first pass, so they are created here.
		if (point == null)
			point = new float[2];
		point[d] = v;
		return point;
	}

	/**
	 * The patch surface on a GRID x GRID net; colours bilinear between c00 (u 0, v 0), c03 (0, 1),
	 * c33 (1, 1) and c30 (1, 0).
	 */
	private void addPatch(float[][][] p, float[][] color)
	{
		float[][][] net = new float[GRID + 1][GRID + 1][];
		for (int a = 0; a <= GRID; a++)
			for (int b = 0; b <= GRID; b++) {
				float u = (float) a / GRID, v = (float) b / GRID;
				// At u 0 the weights are [1 0 0 0], so the first row of the net follows p[0][*].
				// At u 0.5 they are [0.125 0.375 0.375 0.125].
				float[] bu = bernstein(u), bv = bernstein(v);
				float[] vert = new float[2 + numComps];
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 4; j++) {
						vert[0] += p[i][j][0] * bu[i] * bv[j];
						vert[1] += p[i][j][1] * bu[i] * bv[j];
					}
				for (int c = 0; c < numComps; c++)
					vert[2 + c] = (1 - u) * ((1 - v) * color[0][c] + v * color[1][c]) + u * ((1 - v) * color[3][c] + v * color[2][c]);
				net[a][b] = vert;
			}
		for (int a = 0; a < GRID; a++)
			for (int b = 0; b < GRID; b++) {
				// Each cell is split along the diagonal from (a + 1, b) to (a, b + 1).
				triangles.add(new float[][]{net[a][b], net[a + 1][b], net[a][b + 1]});
				triangles.add(new float[][]{net[a + 1][b], net[a + 1][b + 1], net[a][b + 1]});
			}
	}

	private static float[] bernstein(float t)
	{
		float s = 1 - t;
		return new float[]{s * s * s, 3 * t * s * s, 3 * t * t * s, t * t * t};
	}
}
