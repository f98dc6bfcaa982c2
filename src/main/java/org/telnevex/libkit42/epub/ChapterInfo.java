/*
 * Plain holder for one chapter: title, content path, depth and position.
 */
package org.telnevex.libkit42.epub;

public class ChapterInfo
{
	/** 章节标题 */
	public String label;
	/** 内容Xhtml文档相对于OEBPS文件夹的路径 */
	public String src;
	/** 本章节在目录中的层次 */
	public int depth;
	/** 本章节基于0的序号，0为第一章 */
	public int order;
}
