package com.cydenia;

import java.io.File;

public class StoragePaths {
	// 根目录(以分隔符结尾), 记录请求写在其下的 Track/ 中; 默认为应用的内部存储, 调用方可改到别处
	public static String rootPath = "/data/data/com.belsavo.parking3d/files/cydenia" + File.separator;
}
