package com.selmetix.util;

import androidx.core.content.FileProvider;

//FileProvider子类
public class WindFileUtilProvider extends FileProvider {
}
