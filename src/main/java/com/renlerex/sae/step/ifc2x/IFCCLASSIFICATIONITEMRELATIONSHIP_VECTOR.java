/*
 * Builds a vector of IFCCLASSIFICATIONITEMRELATIONSHIP objects from a comma-separated text list.
 * Tokens that start with # are looked up in the table. Other tokens are passed, together with the
 * shared vector, to a (String, Vector) constructor found by reflection. Each object built this way
 * is also added to that shared vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR
	extends Vector {

	public	IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR() {}

	public	IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR(
			String 						string,
			Hashtable 									table,
			Vector 										vector
			) {

		Class 		myClass = IFCCLASSIFICATIONITEMRELATIONSHIP.class;

		// Drops the first and last characters, expected to be the outer parentheses; for example
		// "(#1,#2)" becomes "#1,#2". A string shorter than two characters throws
		// StringIndexOutOfBoundsException.
		string = string.substring(1, string.length() - 1);

		StringTokenizer		stringtokenizer = new StringTokenizer(string, ",");

		Class[] 	paramType = null;

		while (stringtokenizer.hasMoreElements()) {

			String token = stringtokenizer.nextToken();

			// A reference like " #12" is trimmed to "#12" and its table entry is added; a key that
			// is not in the table adds null.
			if (token.trim().startsWith("#")) {
				addElement(
							table.get(token.trim()));
				continue;
			}

			// Rejoins a quoted value that was split at an inner comma, so the tokens "'a" and "b'"
			// become "'a,b'". If no closing quote is left, nextToken throws
			// NoSuchElementException.
			while (token.trim().startsWith("'") && !token.trim().endsWith("'")) {
				token = token + "," + stringtokenizer.nextToken();
			}

			// A token that opens a parenthesized group is passed, along with the same tokenizer,
			// to Utils.reconst before the object is built.
			if (token.trim().startsWith("(")) {
				token = Utils.reconst(token, stringtokenizer);
			}

            token = token.trim();

			Object[] 	paramValue = new Object[] {
					token, vector };

			Object obj = null;

			paramType = new Class[] {
					String.class, Vector.class };

			// Any exception from the constructor lookup or the construction is printed and that
			// token is skipped. In that case this vector ends up shorter than the number of
			// tokens.
			try {
				Constructor constructor = myClass.getConstructor(paramType);
				obj = constructor.newInstance(paramValue);
				addElement(obj);
				vector.addElement(obj);
			} catch(Exception e) {
				System.out.println(e);
			}

		}

	}

}
