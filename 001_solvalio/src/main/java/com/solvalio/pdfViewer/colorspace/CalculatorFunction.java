package com.solvalio.pdfViewer.colorspace;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.PdfTokenizer;
import com.solvalio.pdf.util.PeekInputStream;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Type 4: a PostScript calculator program, read with PdfTokenizer and run on a stack of
 * Double and Boolean values.
 */
public class CalculatorFunction extends PdfFunction
{
	private final List<Object> program;

	public CalculatorFunction(float[] domain, float[] range, byte[] code) throws PDFException
	{
		super(domain, range);
		PdfTokenizer tokenizer = new PdfTokenizer();
		PeekInputStream in = new PeekInputStream(new ByteArrayInputStream(code));
		// The program must start with "{"; anything after the matching "}" is not read.
		Object first = tokenizer.readObject(in);
		if (!"{".equals(first))
			throw new PDFException("Calculator function does not start with {");
		program = readProcedure(tokenizer, in);
	}

	/**
	 * The tokens up to the matching "}", with nested procedures as lists.
	 */
	private static List<Object> readProcedure(PdfTokenizer tokenizer, PeekInputStream in) throws PDFException
	{
		List<Object> proc = new ArrayList<Object>();
		while (true) {
			Object t = tokenizer.readObject(in);
			// PdfNull marks the end of input before the closing "}".
			if (t instanceof PdfTokenizer.PdfNull)
				throw new PDFException("Calculator function ends inside a procedure");
			if ("}".equals(t))
				return proc;
			if ("{".equals(t))
				proc.add(readProcedure(tokenizer, in));
			else if (t instanceof Number)
				proc.add(((Number) t).doubleValue());
			else
				proc.add(t);
		}
	}

	public float[] evaluate(float[] input)
	{
		ArrayList<Object> stack = new ArrayList<Object>();
		for (int i = 0; i < input.length; i++)
			stack.add((double) clipInput(input[i], i));
		run(program, stack);
		// The outputs are the top n stack entries, with n being the number of range pairs. For n =
		// 2 and stack [a, b, c], the outputs are b and c. Missing or Boolean entries become 0.
		int n = range.length / 2;
		float[] out = new float[n];
		for (int i = 0; i < n; i++) {
			int pos = stack.size() - n + i;
			out[i] = pos >= 0 && stack.get(pos) instanceof Double ? ((Double) stack.get(pos)).floatValue() : 0;
		}
		return clipOutput(out);
	}

	@SuppressWarnings("unchecked")
	private static void run(List<Object> proc, ArrayList<Object> s)
	{
		for (int pc = 0; pc < proc.size(); pc++) {
			Object t = proc.get(pc);
			if (t instanceof Double || t instanceof Boolean) {
				s.add(t);
				continue;
			}
			if (t instanceof List) {
				// "bool {..} if" and "bool {..} {..} ifelse"
				if (pc + 1 < proc.size() && "if".equals(proc.get(pc + 1))) {
					if ((Boolean) pop(s))
						run((List<Object>) t, s);
					pc++;
				} else if (pc + 2 < proc.size() && "ifelse".equals(proc.get(pc + 2))) {
					run((Boolean) pop(s) ? (List<Object>) t : (List<Object>) proc.get(pc + 1), s);
					pc += 2;
				}
				continue;
			}
			String op = (String) t;
			double b, a;
			switch (op) {
			// Binary operators pop the top operand first, so "5 2 sub" gives 3.
			case "add": b = num(s); s.add(num(s) + b); break;
			case "sub": b = num(s); s.add(num(s) - b); break;
			case "mul": b = num(s); s.add(num(s) * b); break;
			case "div": b = num(s); s.add(num(s) / b); break;
			// Both operands are truncated to long, and the sign follows the dividend: "-7 3 mod"
			// gives -1 and "-7 3 idiv" gives -2.
			case "idiv": b = num(s); s.add((double) ((long) num(s) / (long) b)); break;
			case "mod": b = num(s); s.add((double) ((long) num(s) % (long) b)); break;
			case "neg": s.add(-num(s)); break;
			case "abs": s.add(Math.abs(num(s))); break;
			case "ceiling": s.add(Math.ceil(num(s))); break;
			case "floor": s.add(Math.floor(num(s))); break;
			// Halves round upward: 2.5 becomes 3 and -2.5 becomes -2.
			case "round": s.add((double) Math.round(num(s))); break;
			case "truncate": a = num(s); s.add(a < 0 ? Math.ceil(a) : Math.floor(a)); break;
			case "cvi": a = num(s); s.add((double) (long) a); break;
			case "cvr": break;
			case "sqrt": s.add(Math.sqrt(num(s))); break;
			case "sin": s.add(Math.sin(Math.toRadians(num(s)))); break;
			case "cos": s.add(Math.cos(Math.toRadians(num(s)))); break;
			// The result is in degrees within 0..360: "1 0 atan" gives 90 and "-1 0 atan" gives
			// 270.
			case "atan": b = num(s); a = num(s); s.add((Math.toDegrees(Math.atan2(a, b)) + 360) % 360); break;
			case "exp": b = num(s); s.add(Math.pow(num(s), b)); break;
			case "ln": s.add(Math.log(num(s))); break;
			case "log": s.add(Math.log10(num(s))); break;
			// Comparison uses equals, so a Boolean never equals a number.
			case "eq": s.add(pop(s).equals(pop(s))); break;
			case "ne": s.add(!pop(s).equals(pop(s))); break;
			case "gt": b = num(s); s.add(num(s) > b); break;
			case "ge": b = num(s); s.add(num(s) >= b); break;
			case "lt": b = num(s); s.add(num(s) < b); break;
			case "le": b = num(s); s.add(num(s) <= b); break;
			case "and": logic(s, op); break;
			case "or": logic(s, op); break;
			case "xor": logic(s, op); break;
			case "not": {
				Object v = pop(s);
				// Negates a Boolean, or takes the bitwise complement of the integer part of a
				// number: "5 not" gives -6.
				s.add(v instanceof Boolean ? (Object) !(Boolean) v : (Object) (double) ~(long) (double) (Double) v);
				break;
			}
			case "bitshift": {
				long shift = (long) num(s), v = (long) num(s);
				// A positive shift moves left and a negative one moves right with sign: "1 3
				// bitshift" gives 8, and "-8 -1 bitshift" gives -4.
				s.add((double) (shift >= 0 ? v << shift : v >> -shift));
				break;
			}
			case "true": s.add(Boolean.TRUE); break;
			case "false": s.add(Boolean.FALSE); break;
			case "pop": pop(s); break;
			case "dup": s.add(s.get(s.size() - 1)); break;
			case "exch": { Object y = pop(s), x = pop(s); s.add(y); s.add(x); break; }
			case "copy": {
				// Duplicates the top n entries in order; "0 copy" leaves the stack unchanged.
				int n = (int) num(s);
				int from = s.size() - n;
				for (int i = 0; i < n; i++)
					s.add(s.get(from + i));
				break;
			}
			// "0 index" duplicates the top entry, as dup does.
			case "index": s.add(s.get(s.size() - 1 - (int) num(s))); break;
			case "roll": {
				// j is popped before n. "a b c 3 1 roll" gives c a b, and "3 -1 roll" gives b c a,
				// with floorMod handling negative j.
				int j = (int) num(s), n = (int) num(s);
				if (n > 0) {
					List<Object> top = new ArrayList<Object>(s.subList(s.size() - n, s.size()));
					for (int i = 0; i < n; i++)
						s.set(s.size() - n + Math.floorMod(i + j, n), top.get(i));
				}
				break;
			}
			default:
				// This is an IllegalArgumentException rather than a PDFException, so evaluate
				// passes it on to its caller.
				throw new IllegalArgumentException("Unknown calculator operator " + op);
			}
		}
	}

	private static void logic(ArrayList<Object> s, String op)
	{
		Object y = pop(s), x = pop(s);
		// The type of the lower operand decides between logical and bitwise operation; numbers are
		// combined as integers.
		if (x instanceof Boolean) {
			boolean p = (Boolean) x, q = (Boolean) y;
			s.add(op.equals("and") ? p && q : op.equals("or") ? p || q : p ^ q);
		} else {
			long p = (long) (double) (Double) x, q = (long) (double) (Double) y;
			s.add((double) (op.equals("and") ? p & q : op.equals("or") ? p | q : p ^ q));
		}
	}

	private static Object pop(ArrayList<Object> s)
	{
		return s.remove(s.size() - 1);
	}

	private static double num(ArrayList<Object> s)
	{
		return (Double) pop(s);
	}
}
