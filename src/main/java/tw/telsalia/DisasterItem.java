/*
 * Title and link of one RSS entry shown in the Disaster list.
 */
package tw.telsalia;

public class DisasterItem {
	String title ;
	String link ;
}
