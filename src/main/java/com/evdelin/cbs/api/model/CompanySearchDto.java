/*
 * Holds a company search result: a count, a UiBean and the matching Company objects, with plain
 * accessors and a toString for logging.
 */
package com.evdelin.cbs.api.model;

import java.util.List;

public class CompanySearchDto
{
    private int companies_count;
    private UiBean ui;
    private List<Company> companies;

    public int getCompanies_count()
    {
        return companies_count;
    }

    public UiBean getUi()
    {
        return ui;
    }

    public List<Company> getCompanies()
    {
        return companies;
    }

    public void setCompanies_count(int companies_count)
    {
        this.companies_count = companies_count;
    }

    public void setUi(UiBean ui)
    {
        this.ui = ui;
    }

    public void setCompanies(List<Company> companies)
    {
        this.companies = companies;
    }

    @Override
    public String toString()
    {
        // Calls toString on ui and companies directly, so both must be set first; if either is
        // null this throws NullPointerException, while an unset companies_count just prints 0.
        return "CompanySearchDto{" +
                "companies_count=" + companies_count +
                ", ui=" + ui.toString() +
                ", companies=" + companies.toString() +
                '}';
    }
}
