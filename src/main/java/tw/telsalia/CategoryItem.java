/*
 * Serializable post record that Gson fills by field name and that travels between activities in
 * Bundles.
 */
package tw.telsalia;

import java.io.Serializable;

public class CategoryItem implements Serializable {
	String post_id ;
	String post_title ;
	String post_content ;
	String thumb ;
}
