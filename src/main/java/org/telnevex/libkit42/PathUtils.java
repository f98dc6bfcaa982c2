package org.telnevex.libkit42;

import java.io.File;

public class PathUtils
{
	/**
	 * 将两个路径合并到一起，支持relative路径中包含“../”
	 * @param baseName 一般是一个文件、文件夹或包名，如：“OEBPS/Text/somebook.opf”
	 * @param relative 相对路径，如：“../Images/d_0001.gif”
	 * @return Resolved: “OEBPS/Images/d_0001.gif”
	 */
	static public String resolve(String baseName, String relative)
	{
		// A file is resolved against its folder, a folder against itself. Only leading "../" with
		// forward slashes is stripped. Each one removes three characters and moves base up one level.
		File base = new File(baseName);
		if (!base.isDirectory()) {
			base = base.getParentFile();
		}
		while(relative.startsWith("../"))
		{
			relative = relative.substring(3, relative.length());
			// When the levels run out this becomes null, and new File(null, relative) then yields
			// relative on its own.
			base = base.getParentFile();
		}
		return new File(base, relative).getPath();
	}
}
