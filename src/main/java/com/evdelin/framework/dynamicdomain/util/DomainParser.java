/*
 * Turns a domain file on disk into a Domain by reading the whole file as one UTF-8 string and
 * handing it to JsonParser.
 */
package com.evdelin.framework.dynamicdomain.util;

import android.text.TextUtils;

import com.evdelin.framework.dynamicdomain.bean.Domain;
import com.evdelin.framework.model.JsonParser;

public class DomainParser {

    /**
     * 从文件路径解析域名文件
     * @param path 域名文件路径
     * @return 解析后的Domain数据
     */
    public static Domain parseFile(String path) {
        // A null or empty path yields null without touching the disk.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String jsonContext = DynamicDomainFileUtil.ReadFile(path);
        System.out.println("JsonContext = " + jsonContext);
        Domain domain = new JsonParser().fromJson(jsonContext, Domain.class);
        return domain;
    }
}
