package com.lanvafen.ydt.bean;

import java.util.List;

/**二级 Data
 *
 *用于推送message消息体 的content数据
 */
public class Data {
    public Second_Data data;
    public String status;//0:阅读推送  1：接单推送

    public String msg;

    /**
     * These fields are package-private, so only code in this package reads them directly.
     */
    public  class News {
        String title;
        String content;
        String type;    //1:咨询 2:改善 3：维护
        String imgPath; //图像（地址）
        String imgFile; //图像（base64）
        String seconds; //阅读时间
        String path;    //链接

    }

    /**
     * size arrives as a string and must be parsed before it is used as a count.
     */
    public class Second_Data {
        public List<News>news;

        public String size;  //消息总数量（疾病目录）
    }
}
