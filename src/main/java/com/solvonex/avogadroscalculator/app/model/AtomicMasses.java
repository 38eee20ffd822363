/*
 * Holds a lazily built lookup table from element symbols such as "Fe" or "Cl" to a per-atom mass
 * value. Chemical reads it both to multiply each parsed atom count by its mass and to reject any
 * parsed symbol that is not a key. The table sits in a static field, so every caller shares the
 * same HashMap once get() has filled it.
 */
package com.solvonex.avogadroscalculator.app.model;

import java.util.HashMap;
import java.util.Map;

public enum AtomicMasses { 
	
	/**
	 * INSTANCE is the enum's only constant, but get() is static and never touches it, so callers
	 * use AtomicMasses.get() directly.
	 */
	INSTANCE;

	/**
	 * Stays null until the first get() call fills it; it is never reassigned after that, so every
	 * later call returns the same map object.
	 */
	private static Map<String,Double> atomicMasses;

	/**
	 * Keys are case-sensitive, so "Na" is found while "NA" or "na" gives null from the map.
	 * Chemical therefore compares its parsed symbols with keySet() before multiplying, since
	 * unboxing a null mass would fail.
	 */
	public static Map<String,Double> get() {
		// The null check makes the puts below run only on the first call; later calls skip
		// straight to the return.
		if (atomicMasses == null) {
			
			// A HashMap keeps no key order, so iterating keySet() here yields symbols in no fixed
			// order; Chemical keeps its own counts in a TreeMap instead.
			atomicMasses = new HashMap<String,Double>();

			// Symbols are one capital letter, optionally followed by one lowercase letter. That
			// matches how Chemical splits a formula before each capital, so "Cl" in "NaCl" arrives
			// as one key. Values written as 262.000000 are simply the double 262.0.
			atomicMasses.put("Db", 262.000000);
			atomicMasses.put("Cs", 132.9055);
			atomicMasses.put("Cu", 63.546);
			atomicMasses.put("Kr", 83.80);
			atomicMasses.put("Cl", 35.453);
			atomicMasses.put("Cm", 247.000000);
			atomicMasses.put("Co", 58.9332);
			atomicMasses.put("Cr", 51.9961);
			atomicMasses.put("Li", 6.941);
			atomicMasses.put("Cd", 112.411);
			atomicMasses.put("Cf", 251.000000);
			atomicMasses.put("Ce", 140.116);
			atomicMasses.put("La", 138.9055);
			atomicMasses.put("Lu", 174.967);
			atomicMasses.put("Tl", 204.3833);
			atomicMasses.put("Tm", 168.9342);
			atomicMasses.put("Th", 232.0381);
			atomicMasses.put("Ti", 47.867);
			atomicMasses.put("Te", 127.60);
			atomicMasses.put("Lr", 262.000000);
			atomicMasses.put("Dy", 162.50);
			atomicMasses.put("Ta", 180.9479);
			atomicMasses.put("Tc", 98.000000);
			atomicMasses.put("Mg", 24.3050);
			atomicMasses.put("Tb", 158.9253);
			atomicMasses.put("Md", 258.000000);
			atomicMasses.put("F", 18.9984);
			atomicMasses.put("Fe", 55.845);
			atomicMasses.put("B", 10.811);
			atomicMasses.put("C", 12.0107);
			atomicMasses.put("Mt", 268.000000);
			atomicMasses.put("N", 14.0067);
			atomicMasses.put("O", 15.9994);
			atomicMasses.put("H", 1.0079);
			atomicMasses.put("Eu", 151.964);
			atomicMasses.put("Mo", 95.94);
			atomicMasses.put("I", 126.9045);
			atomicMasses.put("Mn", 54.938);
			atomicMasses.put("K", 39.0983);
			atomicMasses.put("Er", 167.259);
			atomicMasses.put("U", 238.0289);
			atomicMasses.put("W", 183.84);
			atomicMasses.put("Es", 252.000000);
			atomicMasses.put("V", 50.9415);
			atomicMasses.put("Ni", 58.69340);
			atomicMasses.put("P", 30.9738);
			atomicMasses.put("S", 32.065);
			atomicMasses.put("Nd", 144.24);
			atomicMasses.put("Ne", 20.1797);
			atomicMasses.put("Nb", 92.9064);
			atomicMasses.put("Y", 88.9059);
			atomicMasses.put("Na", 22.9897);
			atomicMasses.put("Ge", 72.64);
			atomicMasses.put("Gd", 157.25);
			atomicMasses.put("Ga", 69.723);
			atomicMasses.put("No", 259.000000);
			atomicMasses.put("Np", 237.000000);
			atomicMasses.put("Fr", 223.000000);
			atomicMasses.put("Fm", 257.000000);
			atomicMasses.put("Yb", 173.04);
			atomicMasses.put("Pt", 195.078);
			atomicMasses.put("Pu", 244.000000);
			atomicMasses.put("Pr", 140.9077);
			atomicMasses.put("Hg", 200.59);
			atomicMasses.put("Hf", 178.49);
			atomicMasses.put("He", 4.0026);
			atomicMasses.put("Pd", 106.42);
			atomicMasses.put("Pa", 231.0359);
			atomicMasses.put("Ho", 164.9303);
			atomicMasses.put("Pb", 207.2);
			atomicMasses.put("Pm", 145.000000);
			atomicMasses.put("Po", 209.000000);
			atomicMasses.put("Hs", 277.000000);
			atomicMasses.put("Xe", 131.293);
			atomicMasses.put("Os", 190.23);
			atomicMasses.put("Se", 78.96);
			atomicMasses.put("Au", 196.9665);
			atomicMasses.put("Sc", 44.9559);
			atomicMasses.put("In", 114.818);
			atomicMasses.put("Ar", 39.948);
			atomicMasses.put("Si", 28.0855);
			atomicMasses.put("At", 210.000000);
			atomicMasses.put("Sg", 266.000000);
			atomicMasses.put("As", 74.92160);
			atomicMasses.put("Sn", 118.710);
			atomicMasses.put("Sm", 150.36);
			atomicMasses.put("Ba", 137.327);
			atomicMasses.put("Sr", 87.62);
			atomicMasses.put("Ir", 192.217);
			atomicMasses.put("Ru", 101.07);
			atomicMasses.put("Ag", 107.8682);
			atomicMasses.put("Ac", 227.000000);
			atomicMasses.put("Am", 243.000000);
			atomicMasses.put("Sb", 121.760);
			atomicMasses.put("Al", 26.9815);
			atomicMasses.put("Rb", 85.4678);
			atomicMasses.put("Re", 186.207);
			atomicMasses.put("Rf", 261.00000);
			atomicMasses.put("Rh", 102.90550);
			atomicMasses.put("Br", 79.904);
			atomicMasses.put("Ca", 40.078);
			atomicMasses.put("Rn", 222.000000);
			atomicMasses.put("Bh", 264.000000);
			atomicMasses.put("Bi", 208.98040);
			atomicMasses.put("Be", 9.0122);
			atomicMasses.put("Zn", 65.39);
			atomicMasses.put("Zr", 91.224);
			atomicMasses.put("Bk", 247.00000);
			atomicMasses.put("Ra", 226.000000);
		}

		return atomicMasses;
	}
}
