package com.galleto.xpressmax.reports.ui;

import com.galleto.xpressmax.reports.Criteria;

import javax.swing.JPanel;

/*
 * A token showing a selected filter criteria; closing it removes it from its panel.
 */
public class CriteriaTokenField extends TokenField
{
    public CriteriaTokenField(Criteria criteria, JPanel parentPanel)
    {
        super(criteria.getName(), parentPanel);
        this.criteria = criteria;
    }

    public Criteria getCriteria()
    {
        return criteria;
    }

    private Criteria criteria;
}
