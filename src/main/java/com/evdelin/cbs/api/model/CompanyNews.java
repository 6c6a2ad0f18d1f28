/*
 * Carries news for a company: a count, a UiBean and a list of NewsBean entries, each entry holding
 * content, media, title and published date as text. All values pass through plain getters and
 * setters with no checks.
 */
package com.evdelin.cbs.api.model;

import java.util.List;

/**
 * 公司相关信息
 */
public class CompanyNews
{

    /**
     * Stored independently of the news list; nothing keeps it equal to news.size(), and it reads 0
     * when unset even if the list has entries.
     */
    private int news_count;
    private UiBean ui;
    private List<NewsBean> news;

    public int getNews_count()
    {
        return news_count;
    }

    public UiBean getUi()
    {
        return ui;
    }

    public List<NewsBean> getNews()
    {
        return news;
    }

    public void setNews_count(int news_count)
    {
        this.news_count = news_count;
    }

    public void setUi(UiBean ui)
    {
        this.ui = ui;
    }

    public void setNews(List<NewsBean> news)
    {
        this.news = news;
    }

    /**
     * Static nested, so entries are created without a CompanyNews instance and hold no link back
     * to one.
     */
    public static class NewsBean
    {
        private String content;
        private String media;
        /**
         * Kept as a String and never parsed, so its format is whatever the caller set.
         */
        private String published_date;
        private String title;

        public String getContent()
        {
            return content;
        }

        public String getMedia()
        {
            return media;
        }

        public String getPublished_date()
        {
            return published_date;
        }

        public String getTitle()
        {
            return title;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public void setMedia(String media)
        {
            this.media = media;
        }

        public void setPublished_date(String published_date)
        {
            this.published_date = published_date;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
}
