/*
 * Collects fixed int constants into nested holder classes, one per kind named by the class, so
 * other code can refer to them by field name. Every field is public static final with a literal
 * initializer, which makes it a compile-time constant that Java copies into each class using it. A
 * changed value therefore reaches callers only after they are recompiled. The classes have no
 * methods, and the only link between them is that StyleableIds.attrs repeats the AttrIds values.
 */
package mobi.cyleren.android.appwrapper;

public final class ResourceIds {
	/**
	 * Thirty-nine constants whose values are the consecutive integers 2130771968 through
	 * 2130772006, each used once. The numeric suffix does not follow value order: attr37 holds the
	 * smallest value and attr23 the largest, so no arithmetic between neighbouring names is valid.
	 */
	public static final class AttrIds {
		/**
		 * Equals attrs[9] in StyleableIds, since it is 9 above the lowest value.
		 */
		public static final int attr1 = 2130771977;
		public static final int attr2 = 2130771979;
		public static final int attr3 = 2130771978;
		public static final int attr4 = 2130771980;
		public static final int attr5 = 2130771973;
		public static final int attr6 = 2130771986;
		public static final int attr7 = 2130771983;
		public static final int attr8 = 2130771985;
		public static final int attr9 = 2130771981;
		public static final int attr10 = 2130771984;
		public static final int attr11 = 2130771982;
		public static final int attr12 = 2130771987;
		public static final int attr13 = 2130771988;
		public static final int attr14 = 2130771998;
		public static final int attr15 = 2130771999;
		public static final int attr16 = 2130772000;
		public static final int attr17 = 2130771990;
		public static final int attr18 = 2130771997;
		public static final int attr19 = 2130772001;
		public static final int attr20 = 2130772002;
		public static final int attr21 = 2130771995;
		public static final int attr22 = 2130772004;
		public static final int attr23 = 2130772006;
		public static final int attr24 = 2130771996;
		public static final int attr25 = 2130771989;
		public static final int attr26 = 2130772005;
		public static final int attr27 = 2130772003;
		public static final int attr28 = 2130771992;
		public static final int attr29 = 2130771994;
		public static final int attr30 = 2130771991;
		public static final int attr31 = 2130771993;
		public static final int attr32 = 2130771975;
		public static final int attr33 = 2130771971;
		public static final int attr34 = 2130771970;
		public static final int attr35 = 2130771972;
		public static final int attr36 = 2130771969;
		/**
		 * The smallest attribute value, equal to attrs[0].
		 */
		public static final int attr37 = 2130771968;
		public static final int attr38 = 2130771974;
		public static final int attr39 = 2130771976;
	}
	
	/**
	 * Four values, 2131099648 to 2131099651, each used once, in the order bool2, bool1, bool3,
	 * bool4.
	 */
	public static final class BoolIds {
		public static final int bool1 = 2131099649;
		public static final int bool2 = 2131099648;
		public static final int bool3 = 2131099650;
		public static final int bool4 = 2131099651;
	}
	
	/**
	 * Fifty values filling 2130837504 to 2130837553 without gaps. drawable1 to drawable24 count up
	 * from 2130837530, and drawable25 to drawable50 count up from 2130837504, so the two runs
	 * meet: drawable50 is 2130837529, one below drawable1.
	 */
	public static final class DrawableIds {
		/**
		 * First of a run of 24 values, each one above the last, ending at drawable24 with
		 * 2130837553.
		 */
		public static final int drawable1 = 2130837530;
		public static final int drawable2 = 2130837531;
		public static final int drawable3 = 2130837532;
		public static final int drawable4 = 2130837533;
		public static final int drawable5 = 2130837534;
		public static final int drawable6 = 2130837535;
		public static final int drawable7 = 2130837536;
		public static final int drawable8 = 2130837537;
		public static final int drawable9 = 2130837538;
		public static final int drawable10 = 2130837539;
		public static final int drawable11 = 2130837540;
		public static final int drawable12 = 2130837541;
		public static final int drawable13 = 2130837542;
		public static final int drawable14 = 2130837543;
		public static final int drawable15 = 2130837544;
		public static final int drawable16 = 2130837545;
		public static final int drawable17 = 2130837546;
		public static final int drawable18 = 2130837547;
		public static final int drawable19 = 2130837548;
		public static final int drawable20 = 2130837549;
		public static final int drawable21 = 2130837550;
		public static final int drawable22 = 2130837551;
		public static final int drawable23 = 2130837552;
		public static final int drawable24 = 2130837553;
		/**
		 * Lowest drawable value; drawable25 to drawable50 count up by one from here.
		 */
		public static final int drawable25 = 2130837504;
		public static final int drawable26 = 2130837505;
		public static final int drawable27 = 2130837506;
		public static final int drawable28 = 2130837507;
		public static final int drawable29 = 2130837508;
		public static final int drawable30 = 2130837509;
		public static final int drawable31 = 2130837510;
		public static final int drawable32 = 2130837511;
		public static final int drawable33 = 2130837512;
		public static final int drawable34 = 2130837513;
		public static final int drawable35 = 2130837514;
		public static final int drawable36 = 2130837515;
		public static final int drawable37 = 2130837516;
		public static final int drawable38 = 2130837517;
		public static final int drawable39 = 2130837518;
		public static final int drawable40 = 2130837519;
		public static final int drawable41 = 2130837520;
		public static final int drawable42 = 2130837521;
		public static final int drawable43 = 2130837522;
		public static final int drawable44 = 2130837523;
		public static final int drawable45 = 2130837524;
		public static final int drawable46 = 2130837525;
		public static final int drawable47 = 2130837526;
		public static final int drawable48 = 2130837527;
		public static final int drawable49 = 2130837528;
		public static final int drawable50 = 2130837529;
	}
	
	/**
	 * Thirty values covering 2131034112 to 2131034141 with no gaps or repeats, in no name order;
	 * string4 is the lowest and string10 the highest.
	 */
	public static final class StringIds {
		public static final int string1 = 2131034119;
		public static final int string2 = 2131034115;
		public static final int string3 = 2131034116;
		public static final int string4 = 2131034112;
		public static final int string5 = 2131034140;
		public static final int string6 = 2131034139;
		public static final int string7 = 2131034138;
		public static final int string8 = 2131034137;
		public static final int string9 = 2131034123;
		public static final int string10 = 2131034141;
		public static final int string11 = 2131034126;
		public static final int string12 = 2131034129;
		public static final int string13 = 2131034122;
		public static final int string14 = 2131034124;
		public static final int string15 = 2131034133;
		public static final int string16 = 2131034131;
		public static final int string17 = 2131034132;
		public static final int string18 = 2131034125;
		public static final int string19 = 2131034127;
		public static final int string20 = 2131034130;
		public static final int string21 = 2131034135;
		public static final int string22 = 2131034136;
		public static final int string23 = 2131034134;
		public static final int string24 = 2131034128;
		public static final int string25 = 2131034118;
		public static final int string26 = 2131034114;
		public static final int string27 = 2131034121;
		public static final int string28 = 2131034113;
		public static final int string29 = 2131034120;
		public static final int string30 = 2131034117;
	}
	
	/**
	 * A single constant in its own holder class.
	 */
	public static final class DimenIds {
		public static final int dimen1 = 2131165184;
	}
	
	/**
	 * Thirteen values that run in step with the names: layout1 is 2130903040, and each next name
	 * adds one, up to layout13 at 2130903052.
	 */
	public static final class LayoutIds {
		public static final int layout1 = 2130903040;
		public static final int layout2 = 2130903041;
		public static final int layout3 = 2130903042;
		public static final int layout4 = 2130903043;
		public static final int layout5 = 2130903044;
		public static final int layout6 = 2130903045;
		public static final int layout7 = 2130903046;
		public static final int layout8 = 2130903047;
		public static final int layout9 = 2130903048;
		public static final int layout10 = 2130903049;
		public static final int layout11 = 2130903050;
		public static final int layout12 = 2130903051;
		public static final int layout13 = 2130903052;
	}
	
	/**
	 * Four values, 2130968576 to 2130968579, with value3 lowest and value4 highest.
	 */
	public static final class ValueIds {
		public static final int value1 = 2130968578;
		public static final int value2 = 2130968577;
		public static final int value3 = 2130968576;
		public static final int value4 = 2130968579;
	}
	
	/**
	 * Thirty values filling 2131230720 to 2131230749 with none repeated. id9 is lowest and id6
	 * highest, so order must be looked up, not inferred from the suffix.
	 */
	public static final class IdIds {
		public static final int id1 = 2131230731;
		public static final int id2 = 2131230732;
		public static final int id3 = 2131230725;
		public static final int id4 = 2131230729;
		public static final int id5 = 2131230748;
		public static final int id6 = 2131230749;
		public static final int id7 = 2131230747;
		public static final int id8 = 2131230746;
		public static final int id9 = 2131230720;
		public static final int id10 = 2131230733;
		public static final int id11 = 2131230721;
		public static final int id12 = 2131230723;
		public static final int id13 = 2131230722;
		public static final int id14 = 2131230724;
		public static final int id15 = 2131230726;
		public static final int id16 = 2131230727;
		public static final int id17 = 2131230728;
		public static final int id18 = 2131230734;
		public static final int id19 = 2131230736;
		public static final int id20 = 2131230735;
		public static final int id21 = 2131230737;
		public static final int id22 = 2131230742;
		public static final int id23 = 2131230738;
		public static final int id24 = 2131230739;
		public static final int id25 = 2131230744;
		public static final int id26 = 2131230743;
		public static final int id27 = 2131230745;
		public static final int id28 = 2131230741;
		public static final int id29 = 2131230740;
		public static final int id30 = 2131230730;
	}
	
	/**
	 * Thirty-nine small ints forming a permutation of 0 through 38, so each is a valid index into
	 * the attrs array below, whose length is 39. They do not select the entry with the same
	 * suffix: styleable1 is 8, and attrs[8] is 2130771976, which is attr39, not attr1.
	 */
	public static final class StyleableIds {
		/**
		 * Selects attrs[8], which holds 2130771976.
		 */
		public static final int styleable1 = 8;
		public static final int styleable2 = 9;
		public static final int styleable3 = 11;
		public static final int styleable4 = 10;
		public static final int styleable5 = 12;
		public static final int styleable6 = 5;
		public static final int styleable7 = 18;
		public static final int styleable8 = 15;
		public static final int styleable9 = 17;
		public static final int styleable10 = 13;
		public static final int styleable11 = 16;
		public static final int styleable12 = 14;
		public static final int styleable13 = 19;
		public static final int styleable14 = 20;
		public static final int styleable15 = 30;
		public static final int styleable16 = 31;
		public static final int styleable17 = 32;
		public static final int styleable18 = 22;
		public static final int styleable19 = 29;
		public static final int styleable20 = 33;
		public static final int styleable21 = 34;
		public static final int styleable22 = 27;
		public static final int styleable23 = 36;
		public static final int styleable24 = 38;
		public static final int styleable25 = 28;
		public static final int styleable26 = 21;
		public static final int styleable27 = 37;
		public static final int styleable28 = 35;
		public static final int styleable29 = 24;
		public static final int styleable30 = 26;
		public static final int styleable31 = 23;
		public static final int styleable32 = 25;
		public static final int styleable33 = 7;
		public static final int styleable34 = 3;
		public static final int styleable35 = 2;
		public static final int styleable36 = 4;
		public static final int styleable37 = 1;
		/**
		 * Index 0, selecting the lowest value in attrs, which is attr37.
		 */
		public static final int styleable38 = 0;
		public static final int styleable39 = 6;
		
		/**
		 * Holds the same 39 values as AttrIds, each once, sorted ascending with a step of one, so
		 * attrs[i] is 2130771968 + i for i from 0 to 38. Being sorted, it works directly with
		 * Arrays.binarySearch. The array itself is mutable, so writing an element changes it for
		 * every reader.
		 */
		public static final int[] attrs = {
				2130771968, 2130771969, 2130771970,
				2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976,
				2130771977, 2130771978, 2130771979,
				2130771980, 2130771981, 2130771982,
				2130771983, 2130771984, 2130771985,
				2130771986, 2130771987, 2130771988,
				2130771989, 2130771990, 2130771991,
				2130771992, 2130771993, 2130771994,
				2130771995, 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000,
				2130772001, 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006
		};
	}
}
