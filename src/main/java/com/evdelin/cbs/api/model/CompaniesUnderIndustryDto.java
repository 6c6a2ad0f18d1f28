/*
 * A mutable holder for one industry entry together with the companies listed under it, filled
 * through setters and read through getters. Its toString prints every field for logging or
 * debugging.
 */
package com.evdelin.cbs.api.model;

import java.util.List;

public class CompaniesUnderIndustryDto {

    private long id;
    private int level;
    private String name;
    private int total_count;
    private UiBean ui;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show up in
     * this object. total_count is a separate field and is never compared with companies.size(), so
     * the two can differ.
     */
    private List<Company> companies;

    public List<Company> getCompanies() {
        return this.companies;
    }

    public long getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public int getTotal_count() {
        return this.total_count;
    }

    public UiBean getUi() {
        return this.ui;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUi(UiBean ui) {
        this.ui = ui;
    }


    /**
     * ui and companies are concatenated directly, so either prints as null when it is
     * null. A null name is concatenated and prints as null.
     */
    @Override
    public String toString() {
        return "CompaniesUnderIndustryDto{" +
                "id=" + id +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", total_count=" + total_count +
                ", ui=" + ui +
                ", companies=" + companies +
                '}';
    }
}
