package com.solvonex.avogadroscalculator.app.model;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Parses a formula string into per-element atom counts and sums them into a molar mass.
 */
public class Chemical {

	// INSTANCE VARIABLES //

	// save the formula used to create the chemical
	private String inputFormula;

	private Map<String,Double> atomicMasses;
	// Map that contains the counts of each atom in a formula
	private Map<String,Integer> atomCounts;
	private double molarMass;


	// CONSTRUCTOR //

	public Chemical(String formula) {

		inputFormula = formula;

		// This must run before parsing, because parsing checks the found symbols against the
		// loaded table.
		getAtomicMasses();

		atomCounts = parseChemicalFormula(formula);

		// calculate molar mass
		molarMass = calculateMolarMass();
	}


	// PUBLIC METHODS//

	public double getMolarMass() {
		return molarMass;
	}
	
	public String getFormattedMolarMass() {
		return ModelUtilities.formatMolarMassAsString(molarMass);
	}

	public String getAtomsinChemical() {
		String result = "";
		int elemNum = 0;
		// Keys come in alphabetical order (TreeMap). For example, "C3H8" yields "3 atoms of C and
		// 8 of H". A single element gets no "and".
		for (String element : this.atomCounts.keySet()) {
			if (elemNum == 0) {
				result += String.valueOf(this.atomCounts.get(element)) + " atom";

				if (this.atomCounts.get(element) > 1) {
					result += "s";
				}

				result += " of " + element;
			} else if (elemNum == this.atomCounts.size() - 1) {
				result += " and " + String.valueOf(this.atomCounts.get(element)) + " of " + element;
			} else {
				result += ", " + String.valueOf(this.atomCounts.get(element)) + " of " + element;
			}

			elemNum++;
		}

		return result;
	}

	public String getInputChemicalFormula() {
		return inputFormula;
	}


	// PRIVATE METHODS //

	private void getAtomicMasses() {
		// hard-coded list of atomic masses
		atomicMasses = AtomicMasses.get();
	}

	private double calculateMolarMass() {
		double result = 0;
		for (String element : this.atomCounts.keySet()) {
			// Every key was checked against the table during parsing, so this lookup finds a mass.
			result += this.atomCounts.get(element) * this.atomicMasses.get(element);
		}

		return result;
	}

	//create a Map that contains the counts of each atom in a formula
	private Map<String,Integer> parseChemicalFormula(final String formula) {

		// An empty formula or unbalanced parentheses is rejected with no message.
		if ((formula.length() == 0) || (containsUnbalancedParens(formula))) {
			throw new IllegalArgumentException();
		}

		// A TreeMap keeps the symbols sorted, which fixes the order used by getAtomsinChemical.
		Map<String,Integer> parsed = new TreeMap<String,Integer>();

		parseChemicalFormula(parsed, formula, 1);

		// The set is copied so that removeAll leaves parsed intact. Whatever remains is a symbol
		// absent from the table.
		final Set<String> foundElements = new HashSet<String>(parsed.keySet());
		foundElements.removeAll(atomicMasses.keySet());
		if (foundElements.size() > 0) {
			throw new IllegalArgumentException("Invalid element(s) in formula = " + foundElements);
		}

		return parsed;
	}

	/**
	 * Returns true as soon as a ')' has no earlier '(' to close, as in ")(".
	 */
	private boolean containsUnbalancedParens(final String formula) {

		boolean unbalanced = true;
		
		int leftParen = 0;
		int rightParen = 0;
		
		for (int i = 0; i < formula.length(); i++) {
			if (formula.charAt(i) == '(') {
				leftParen++;
			} else if (formula.charAt(i) == ')') {
				rightParen++;
			}
			// unbalanced if right paren appears before left paren
			if (rightParen > leftParen) {
				return unbalanced;
			}
		}
		
		// balanced if the number of left and right parens are equal
		if (rightParen == leftParen) {
			unbalanced = false;
		}

		return unbalanced;
	}

	//recursive method to process formulas
	private void parseChemicalFormula(Map<String,Integer> parsed, final String formula, final int multiplier) {

		final String CONTAINS_UPPERCASE = "(.*)[A-Z](.*)";
		final String NUM_BEFORE_LETTER = "(.*)[0-9][A-Z](.*)";
		final String MULTIPLE_CAPITALS = "(.*)[A-Za-z][A-Z](.*)";

		// Branch order matters: groups first, then a period, then splitting. Split pieces can be
		// empty and are skipped, but a nonempty piece with no capital, such as "2", throws.
		if (formula.matches(CONTAINS_UPPERCASE)) {
			if (formula.contains("(")) {
				// e.g. (ZnSO4)2(CuCl)3
				handleParens(parsed, formula, multiplier);
			} else if (formula.contains(".")) {
				// e.g. CH3Cl.2O
				handlePeriod(parsed, formula, multiplier);
			} else if (formula.matches(NUM_BEFORE_LETTER)) {
				//e.g. Fe3H6Cl2
				final String[] formulas = formula.split("(?=[A-Z])");
				for (final String f : formulas) {
					parseChemicalFormula(parsed, f, multiplier);
				}
			} else if (formula.matches(MULTIPLE_CAPITALS)) {
				// e.g. NaCa (this should be subdivided so Na and Ca are calculated independently, not as NaCa)
				final String[] formulas = formula.split("(?=[A-Z])");
				for (final String f : formulas) {
					parseChemicalFormula(parsed, f, multiplier);
				}
			} else {
				// atoms without preceding numbers
				// e.g. Na
				processTerminalFormula(parsed, formula, multiplier);
			}
		} else if (formula.length() != 0) {
			throw new IllegalArgumentException("lowercase letters without uppercase present: " + formula);
		}
	}

	private void handlePeriod(Map<String,Integer> parsed, final String formula, final int multiplier) {

		// For example, "CH3Cl.2O" becomes f1 "CH3Cl" and f2 "2O". The leading 2 then multiplies
		// only the O part.
		String f1 = formula.substring(0, formula.indexOf('.'));
		String f2 = formula.substring(formula.indexOf('.') + 1, formula.length());

		// Only one period is allowed per formula.
		if (f1.contains(".") || f2.contains(".")) {
			throw new IllegalArgumentException("multiple periods");
		}

		int f2Number;
		int digitsInNumberPrefix = countDigitsInNumber(f2, 0);

		if (digitsInNumberPrefix == 0) {
			f2Number = 1;
		} else {
			f2Number = Integer.parseInt(f2.substring(0, digitsInNumberPrefix));
			f2 = f2.substring(digitsInNumberPrefix, f2.length());
		}

		parseChemicalFormula(parsed, f1, multiplier);
		parseChemicalFormula(parsed, f2, multiplier * f2Number);
	}

	private void processTerminalFormula(Map<String,Integer> parsed, final String formula, final int multiplier) {

		final String CONTAINS_NUMBER = "(.*)[0-9](.*)";

		String element;
		final int number;

		// if the element has no number, 1 atom is assumed
		if (!formula.matches(CONTAINS_NUMBER)) {
			element = formula.trim();
			number = multiplier * 1;
		}
		// any element with a number such as "N22"
		else {
			int i = 0;
			element = "";
			// Letters are collected up to the first digit, and the rest is read as the count. For
			// example, "N22" gives N with 22 atoms. Any non-digit after that digit makes parseInt
			// throw.
			while (!String.valueOf(formula.charAt(i)).matches(CONTAINS_NUMBER)) {
				element += formula.charAt(i);
				i++;
			}
			
			element = element.trim();

			int numberOfAtoms = Integer.parseInt(formula.substring(i, formula.length()));

			number = multiplier * numberOfAtoms;
		}
		
		// Counts accumulate, so a repeated element adds up: "CH3CH3" gives C 2 and H 6.
		if (!parsed.containsKey(element)) {
			parsed.put(element, 0);
		}
		parsed.put(element, parsed.get(element) + number);
	}

	/**
	 * Locates the first top-level parenthesised group. Nested groups inside it are handled by
	 * recursing into its contents.
	 */
	private void handleParens(Map<String,Integer> parsed, final String formula, int multiplier) {
		int outerLeftParen = -1;
		int outerRightParen = -1;
		int numInnerLeftParen = 0;
		int numInnerRightParen = 0;
		for (int i = 0; i < formula.length(); i++) {
			if (outerRightParen != -1) {
				continue;
			}

			if (formula.charAt(i) == '(') {
				if (outerLeftParen == -1) {
					// first left paren
					outerLeftParen = i;
				} else {
					// nested left paren
					numInnerLeftParen++;
				}
			} else if (formula.charAt(i) == ')') {
				if ((numInnerLeftParen - numInnerRightParen) > 0) {
					// matches inner left paren
					numInnerRightParen++;
				} else {
					// matches outer left paren
					outerRightParen = i;
				}
			}

		}

		// Digits right after ')' multiply the group, so "(ZnSO4)2" parses ZnSO4 with twice the
		// outer multiplier.
		if (countDigitsInNumber(formula, outerRightParen + 1) == 0) {
			parseChemicalFormula(parsed, formula.substring(outerLeftParen + 1, outerRightParen), multiplier);
		} else {
			int digitsInNumberSuffix = countDigitsInNumber(formula, outerRightParen + 1);
			int number = Integer.parseInt(formula.substring(outerRightParen + 1, outerRightParen + 1 + digitsInNumberSuffix))
					* multiplier;
			parseChemicalFormula(parsed, formula.substring(outerLeftParen + 1, outerRightParen), number);
		}

		int digitsInNumberSuffix = countDigitsInNumber(formula, outerRightParen + 1);

		// The text outside the group, minus its count, is parsed with the outer multiplier. For
		// example, "(ZnSO4)2(CuCl)3" continues with "(CuCl)3".
		String newFormula = formula.substring(0, outerLeftParen);
		if (formula.length() > outerRightParen + digitsInNumberSuffix + 1) {
			newFormula += formula.substring(outerRightParen + digitsInNumberSuffix + 1, formula.length());
		}
		parseChemicalFormula(parsed, newFormula, multiplier);
	}

	//helper method to count how many digits in a number are at the beginning of a String.
	private int countDigitsInNumber(final String characters, final int start) {

		int i = 0;

		// Counts consecutive digits from start. It returns 0 when start is at or past the end.
		while ((characters.length() > (start + i)) && (characters.substring(start + i, start + i + 1).matches("[0-9]")))
		{
			i++;
		}
		
		return i;
	}
}
