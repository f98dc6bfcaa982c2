/*
 * One navigation entry; the constructor sets src and label, with playOrder zero.
 */
package org.telnevex.libkit42.epub;

public class NavPoint
{
	public String id;
	public String src;
	public String label;
	public int playOrder;
	
	NavPoint(String src, String label)
	{
		this.src = src;
		this.label = label;
		this.playOrder = 0;
	}
}
