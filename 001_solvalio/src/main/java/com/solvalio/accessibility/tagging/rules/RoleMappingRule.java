/*
 * Validates the structure tree's role map. For each key it first tests for a cycle. Only keys
 * without a cycle are then resolved to their final target and checked against the tree's
 * isStandardType. hasCircularMapping and isCircular follow the map one step at a time and record
 * the roles they visit in a set. resolveRole follows the same chain without a visited set and
 * would not terminate on a cycle, so it runs only after the cycle test has passed.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.structure.StructTree;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RoleMappingRule extends PreflightCheck implements Visitable, PDFUA_Rule {

	/**
	 * Shared instance created when the class loads.
	 */
	private static RoleMappingRule instance = new RoleMappingRule();

	public static RoleMappingRule getInstance() {
		return instance;
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord task) {
		return equals(task.getCause());
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 02: Role Mapping";
	}

	@Override
	public String toString() {
		return getName();
	}
	
	protected void reportError(String msg, ValidationContext vctx) {
		reportResult(msg, vctx, false);
	}

	protected void reportResult(String msg, ValidationContext vctx, boolean status) {
		vctx.getResultLog().add(createRecord(msg, vctx, status));
	}

	protected ResultRecord createRecord(String msg, ValidationContext vctx, boolean status) {
		return new PdfUaResultRecord(getCheckpointTitle(), msg, -1, null, status, this);
	}

	@Override
	public String getDescription() {
		return "All non-standard types must be mapped to standard types. Standard types must not be remapped";
	}

	/**
	 * Verify the following requirements for role mappings:
	 * 
	 * <ul>
	 * <li>no circular mappings,</li>
	 * <li>a standard type must not be remapped, and</li>
	 * <li>a non-standard type must be mapped to a defined type that eventually maps to a standard type.</li>
	 * </ul>
	 */
	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		StructTree str = vctx.getDocument().getStructTreeRoot();
		Map<String, String> roleMap = str.getRoleMap();

		// Each key yields at most one error, because the three reports are mutually exclusive
		// branches.
		for (String key : roleMap.keySet()) {
			if (hasCircularMapping(key, roleMap)) {
				reportError("Role Map contains circular mapping for: " + key, vctx);
			} else {

				// Example: with A mapped to B and B mapped to P, resolveRole returns P for A.
				String mapping = resolveRole(key, roleMap);

				// A standard type used as a key is reported even when its chain ends at a standard
				// type.
				if (str.isStandardType(key)) {
					reportError("Standard type " + key + " remapped in role map", vctx);
				} else if (!str.isStandardType(mapping)) {
					reportError("Type " + key + " is mapped to " + mapping + ", but " + mapping + " is not a standard type.", vctx);
				}
			}
		}
	}

	/**
	 * Follows key to value until a value has no entry of its own, and returns that last value.
	 * Example: {A: B, B: C} gives C for A.
	 */
	private String resolveRole(String key, Map<String, String> roleMap) {
		String sp = roleMap.get(key);
		while (sp != null) {
			key = sp;
			sp = roleMap.get(sp);
		}
		return key;
	}

	/**
	 * The starting role is seeded into the set, so a chain that returns to it is caught. Example:
	 * {A: B, B: A} adds B, then finds A already present.
	 */
	private boolean hasCircularMapping(String role, Map<String, String> roleMap) {
		Set<String> mappedRoles = new HashSet<String>();
		mappedRoles.add(role);
		return isCircular(roleMap.get(role), mappedRoles, roleMap);
	}

	/**
	 * Any repeated role counts as a cycle, so a loop that does not pass through the start role,
	 * such as A to B to C to B, is also caught.
	 */
	private boolean isCircular(String role, Set<String> mappedRoles, Map<String, String> roleMap) {
		if (mappedRoles.contains(role)) {
			return true;
		}
		mappedRoles.add(role);

		String nextRole = roleMap.get(role);
		if (nextRole != null) {
			return isCircular(nextRole, mappedRoles, roleMap);
		} else {
			return false;
		}
	}

	@Override
	public String getName() {
		return "PDF/UA Role Mapping";
	}

}
