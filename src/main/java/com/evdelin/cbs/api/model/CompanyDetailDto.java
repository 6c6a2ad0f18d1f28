/*
 * Groups one company with its related lists (score entries, several kinds of sheet entries and
 * comments) and a Me value into a single mutable holder with one getter and setter per field.
 * Nothing is derived or validated: every field starts null, and each setter stores the given
 * reference as is.
 */
package com.evdelin.cbs.api.model;

import java.util.List;

public class CompanyDetailDto
{
    /**
     * This class does not implement Serializable, unlike the Company it holds, so Java
     * serialization of a whole detail object throws NotSerializableException.
     */
    private Company company;


    private List<CbscoresBean> cbscores;
    private List<BsSheetsBean> bs_sheets;
    private List<PlSheetsBean> pl_sheets;
    private List<AlSheetsBean> al_sheets;
    private List<CfSheetsBean> cf_sheets;
    /**
     * The wildcard type lets setComments accept a list of any element type, but code reading
     * getComments sees the elements only as Object and can add nothing but null.
     */
    private List<?> comments;
    private Me me;

    public Company getCompany()
    {
        return company;
    }

    public List<CbscoresBean> getCbscores()
    {
        return cbscores;
    }

    public List<BsSheetsBean> getBs_sheets()
    {
        return bs_sheets;
    }

    public List<PlSheetsBean> getPl_sheets()
    {
        return pl_sheets;
    }

    public List<AlSheetsBean> getAl_sheets()
    {
        return al_sheets;
    }

    public List<CfSheetsBean> getCf_sheets()
    {
        return cf_sheets;
    }

    public List<?> getComments()
    {
        return comments;
    }

    public Me getMe()
    {
        return me;
    }

    public void setCompany(Company company)
    {
        this.company = company;
    }

    public void setCbscores(List<CbscoresBean> cbscores)
    {
        this.cbscores = cbscores;
    }

    public void setBs_sheets(List<BsSheetsBean> bs_sheets)
    {
        this.bs_sheets = bs_sheets;
    }

    public void setPl_sheets(List<PlSheetsBean> pl_sheets)
    {
        this.pl_sheets = pl_sheets;
    }

    public void setAl_sheets(List<AlSheetsBean> al_sheets)
    {
        this.al_sheets = al_sheets;
    }

    public void setCf_sheets(List<CfSheetsBean> cf_sheets)
    {
        this.cf_sheets = cf_sheets;
    }

    public void setComments(List<?> comments)
    {
        this.comments = comments;
    }

    public void setMe(Me me)
    {
        this.me = me;
    }
}
