package com.selmetix.util;

import androidx.core.content.FileProvider;

//FileProvider子类
public class WindFileUtil$WindFileUtilProvider extends FileProvider {
}
