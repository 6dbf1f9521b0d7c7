/*
 * Holds car styles in twenty-six separate lists, one field for each uppercase letter from A to Z,
 * each typed as a list of Bean_Car_Style. The class declares no methods and no constructor of its
 * own, so it carries nothing but these lists and the default constructor.
 */
package com.velbevo.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance has no state beyond the letter lists, so two instances differ only in what those
 * lists contain.
 */
public class Bean_Car_Styles {
	// Styles grouped by initial letter; field names are matched by name when the bean is filled
	private List<Bean_Car_Style> A = new ArrayList<Bean_Car_Style>();
	/**
	 * Each list is created when the object is built, so a letter with no styles reads as an empty
	 * list rather than null.
	 */
	private List<Bean_Car_Style> B = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> C = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> D = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> E = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> F = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> G = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> H = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> I = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> J = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> K = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> L = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> M = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> N = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> O = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> P = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> Q = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> R = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> S = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> T = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> U = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> V = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> W = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> X = new ArrayList<Bean_Car_Style>();
	private List<Bean_Car_Style> Y = new ArrayList<Bean_Car_Style>();
	/**
	 * Z is the last field; no field exists for digits or other characters, so only these
	 * twenty-six letters can be held.
	 */
	private List<Bean_Car_Style> Z = new ArrayList<Bean_Car_Style>();
}
