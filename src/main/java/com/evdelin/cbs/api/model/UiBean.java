/*
 * Holds four page numbers: current, next, previous and total. Boxed Integer fields let each one
 * stay null when it was never set, instead of defaulting to 0, so callers must null-check before
 * unboxing.
 */
package com.evdelin.cbs.api.model;

public class UiBean {

    private Integer current_page;
    private Integer next_page;
    private Integer prev_page;
    private Integer total_pages;

    public Integer getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(Integer current_page) {
        this.current_page = current_page;
    }

    public Integer getNext_page() {
        return next_page;
    }

    public void setNext_page(Integer next_page) {
        this.next_page = next_page;
    }

    public Integer getPrev_page() {
        return prev_page;
    }

    public void setPrev_page(Integer prev_page) {
        this.prev_page = prev_page;
    }

    public Integer getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(Integer total_pages) {
        this.total_pages = total_pages;
    }
}
