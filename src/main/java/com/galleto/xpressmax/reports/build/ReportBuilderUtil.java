/*
 * Turns a WorkMaxReport into a DynamicReports JasperReportBuilder. It applies page settings and
 * styles from the report's ReportCriteria, then adds a page header with the company logo, name and
 * address, the report title and the date range. It registers one field per report field and one
 * text column per selected field that is not shown in a group header, and adds grand totals,
 * groups (each with a header, a table-of-contents heading and footer subtotals), extra sorts and a
 * footer with the date and page X of Y. getNewReportBuilder is the entry point and fills two
 * name-keyed maps, fieldMap and columnMap, that later steps and createGroup read, so fields must
 * be built before columns and columns before groups. The style helpers build a fresh StyleBuilder
 * from the criteria's font name and size on each call.
 */
package com.galleto.xpressmax.reports.build;

import static net.sf.dynamicreports.report.builder.DynamicReports.*;

import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.xpressmax.reports.ReportConstants;
import com.galleto.xpressmax.reports.ReportCriteria;
import com.galleto.xpressmax.reports.ReportField;
import com.galleto.xpressmax.reports.Subtotal;
import com.galleto.xpressmax.reports.WorkMaxReport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.builder.FieldBuilder;
import net.sf.dynamicreports.report.builder.SortBuilder;
import net.sf.dynamicreports.report.builder.column.BooleanColumnBuilder;
import net.sf.dynamicreports.report.builder.column.ColumnBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.column.ValueColumnBuilder;
import net.sf.dynamicreports.report.builder.component.ComponentBuilder;
import net.sf.dynamicreports.report.builder.component.HorizontalListBuilder;
import net.sf.dynamicreports.report.builder.component.ImageBuilder;
import net.sf.dynamicreports.report.builder.component.PageXofYBuilder;
import net.sf.dynamicreports.report.builder.component.TextFieldBuilder;
import net.sf.dynamicreports.report.builder.component.VerticalListBuilder;
import net.sf.dynamicreports.report.builder.group.GroupBuilder;
import net.sf.dynamicreports.report.builder.style.BorderBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.dynamicreports.report.builder.style.PaddingBuilder;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.builder.subtotal.SubtotalBuilder;
import net.sf.dynamicreports.report.builder.tableofcontents.TableOfContentsHeadingBuilder;
import net.sf.dynamicreports.report.constant.BooleanComponentType;
import net.sf.dynamicreports.report.constant.GroupHeaderLayout;
import net.sf.dynamicreports.report.constant.HorizontalImageAlignment;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.ImageScale;
import net.sf.dynamicreports.report.constant.SplitType;
import net.sf.dynamicreports.report.constant.VerticalImageAlignment;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;
import net.sf.dynamicreports.report.constant.WhenNoDataType;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.definition.datatype.DRIDataType;

/**
 * Only static helpers. Raw TextColumnBuilder, FieldBuilder and SubtotalBuilder types are used
 * throughout, which is why unchecked and rawtypes warnings are suppressed.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ReportBuilderUtil
{
	// Builds the whole report definition in a fixed order: page setup, header, fields, columns
	// with grand totals, groups with subtotals, table of contents, sorts, then footer.
	public static JasperReportBuilder getNewReportBuilder(WorkMaxReport workMaxReport)
	{
		JasperReportBuilder reportBuilder = report();
		// PREVENT keeps a detail row from being split across two pages. ALL_SECTIONS_NO_DETAIL
		// still renders the header, title and footer when there are no records, so an empty report
		// still shows the company and the date range.
		reportBuilder.setDetailSplitType(SplitType.PREVENT);
		reportBuilder.setWhenNoDataType(WhenNoDataType.ALL_SECTIONS_NO_DETAIL);
		
		ReportCriteria reportCriteria = workMaxReport.getReportCriteria();

		//Setup report first lines
		reportBuilder.setPageMargin(reportCriteria.getMargin());
		reportBuilder.setPageFormat(reportCriteria.getPageType(), reportCriteria.getPageOrientation());
		reportBuilder.setColumnTitleStyle(getColumnTitleStyle(reportCriteria));
		// Kept in a local because every column style below is derived from it, and inherits its
		// border, font and padding.
		StyleBuilder reportColumnStyle = getReportColumnStyle(reportCriteria);
		reportBuilder.setColumnStyle(reportColumnStyle);

		//Add Page Header dynamically
		addPageHeader(reportBuilder, workMaxReport);

		//Build & add the field to the report
		HashMap<String, FieldBuilder> fieldMap = new HashMap<String, FieldBuilder>();
		// Every report field is registered, not only the selected ones, so group-by, sort and
		// same-group fields resolve by name even when they have no visible column. If two fields
		// share a name, the map keeps the later one.
		ArrayList<ReportField> reportFieldList = workMaxReport.getReportFieldList();
		for (ReportField reportField: reportFieldList)
		{
			String columnName = reportField.getName();
			DRIDataType dataType = reportField.getDataType();
			FieldBuilder field = DynamicReports.field(columnName, dataType);
			reportBuilder.addField(field);
			fieldMap.put(columnName, field);
		}
		
		//Build & add the column to the report
		ArrayList<ReportField> selectedReportFieldList = reportCriteria.getSelectedReportFieldList();
		HashMap<String, TextColumnBuilder> columnMap = new HashMap<String, TextColumnBuilder>();

		//Create, setup and add the Column , Style, Subtotal, Grand total
		TextColumnBuilder column;
		StyleBuilder columnStyle;
		StyleBuilder grandTotalHeaderStyle;
		boolean grandTotalLabelAdded = false;

		// Columns are added in selection order, which fixes their left-to-right order and where
		// the grand-total label lands.
		for (ReportField reportField : selectedReportFieldList)
		{
			//Remove column if the field is in any group
			if (!isInAnyGroup(reportField, reportCriteria))
			{
				//Create & add column
				column = createNewTextColumn(reportField);

				// Widths are applied only when set. A field can carry both a minimum width and a
				// fixed width.
				if (reportField.getMinWidth() != null)
					column.setMinWidth(reportField.getMinWidth());
				if (reportField.getFixedWidth() != null)
					column.setFixedWidth(reportField.getFixedWidth());

				// A blank or whitespace-only pattern is ignored, so the column keeps its data
				// type's default format.
				if(reportField.getPattern() != null && !reportField.getPattern().trim().isEmpty())
				{
					column.setPattern(reportField.getPattern());
				}
				if (reportField.getValueFormatter() != null)
				{					
					column.setValueFormatter(reportField.getValueFormatter());
				}

				reportBuilder.addColumn(column);

				//Create & add column style
				columnStyle = stl.style(reportColumnStyle);
				// The derived style overrides only the alignment. Border, font and padding still
				// come from reportColumnStyle.
				columnStyle.setHorizontalTextAlignment(reportField.getHorizontalTextAlignment());
				columnStyle.setVerticalTextAlignment(reportField.getVerticalTextAlignment());
				column.setStyle(columnStyle);
				// At this point columnMap holds only visible columns. A missing entry later means
				// the field has no column, and the group and subtotal code skips it or creates a
				// column.
				columnMap.put(reportField.getName(), column);

				//Add Grand Total and its style
				if (reportField.getShowGrandTotal())
				{
					SubtotalBuilder subtotalBuilder;

					// With a Subtotal, its own expression and calculation are aggregated into this
					// column. Without one, the field is simply summed, using the field's value
					// formatter.
					Subtotal subtotal = reportField.getSubtotal();
					if (subtotal != null)
					{
						subtotalBuilder = sbt.aggregate(subtotal.getExpression(), column, subtotal.getCalculation());
						if (subtotal.getValueFormatter() != null)
						{
							subtotalBuilder.setValueFormatter(subtotal.getValueFormatter());
						}
					}
					else
					{
						subtotalBuilder = DynamicReports.sbt.sum(fieldMap.get(reportField.getName()), column);
						if (reportField.getValueFormatter() != null)
						{					
							subtotalBuilder.setValueFormatter(reportField.getValueFormatter());
						}
					}

					// Built from the bold group-header style, which has no side borders. Thin 0.25
					// side borders are added back when grid lines are on, so the total cells line
					// up with the grid.
					grandTotalHeaderStyle = stl.style(getGroupHeaderStyle(reportCriteria));
					grandTotalHeaderStyle.setHorizontalTextAlignment(reportField.getHorizontalTextAlignment());
					if (reportCriteria.getShowGridLine())
					{
						grandTotalHeaderStyle.setLeftBorder(stl.pen1Point().setLineWidth(0.25f));
						grandTotalHeaderStyle.setRightBorder(stl.pen1Point().setLineWidth(0.25f));
					}

					subtotalBuilder.setPattern(reportField.getPattern());
					subtotalBuilder.setStyle(grandTotalHeaderStyle);

					// The "Grand Total : " label is placed once, under the column just before the
					// first grand-total column. For example, with the selection [Name, Qty,
					// Amount] and totals on Qty and Amount, the label sits under Name and the sums
					// sit under Qty and Amount. If that previous column is absent (the first
					// field, or a grouped field), no label is shown, but the flag is still set, so
					// no later column gets one.
					if (!grandTotalLabelAdded)
					{
						ReportField previousField = getPreviousReportField(reportField, reportCriteria);

						if (previousField != null && columnMap.get(previousField.getName()) != null)
						{
							TextColumnBuilder previousColumn = columnMap.get(previousField.getName());
							ValueColumnBuilder valueColumn = null;
							// The previous field's own min or fixed width is re-applied only when
							// it exceeds 35. For example, a fixed width of 20 is left alone, and
							// the label then attaches to previousColumn as it is.
							Integer width = new Integer(35);
							
							if (previousField.getMinWidth() != null && previousField.getMinWidth() > width)
							{
								valueColumn = previousColumn.setMinWidth(previousField.getMinWidth());
							}
							
							if (previousField.getFixedWidth() != null && previousField.getFixedWidth() > width)
							{
								valueColumn = previousColumn.setFixedWidth(previousField.getFixedWidth());
							}
							
							// The label is added before the value subtotal, so it is registered
							// first in the summary.
							reportBuilder.addSubtotalAtSummary(sbt.text("Grand Total : ", (valueColumn != null) ? valueColumn : previousColumn).setStyle(grandTotalHeaderStyle));
						}

						grandTotalLabelAdded = true;
					}

					reportBuilder.addSubtotalAtSummary(subtotalBuilder);
				}
			}
		}

		//Add Group for group by field
		GroupBuilder group;
		TableOfContentsHeadingBuilder tocBuilder;
		TextFieldBuilder valueFieldBuilder;
		FieldBuilder fieldBuilder;
		TextColumnBuilder columnBuilder;
		// Chains table-of-contents headings: each group's heading becomes a child of the previous
		// group's, so the order of the group-by list sets the nesting depth.
		TableOfContentsHeadingBuilder parentToc = null;

		//Sort by and group on each group by field
		ArrayList<ReportField> groupByFieldList = reportCriteria.getGroupByFieldList();
		// Each group field is sorted ascending before its group is added. These sorts come before
		// the extra sort-by fields, so records are ordered outer group first, which keeps the rows
		// of each group value together.
		for (int i = 0; i < groupByFieldList.size(); i++)
		{
			ReportField reportField = groupByFieldList.get(i);
			fieldBuilder = fieldMap.get(reportField.getName());
			reportBuilder.sortBy(asc(fieldBuilder));
			// This text component shows the group value in the custom header built by createGroup.
			valueFieldBuilder = cmp.text(fieldBuilder);
			tocBuilder = DynamicReports.tableOfContentsHeading();
			tocBuilder.setParentHeading(parentToc);
			// The heading label is evaluated per record. A ZonedDateTime is formatted with the
			// title date formatter, other values use toString, and null becomes an empty string.
			tocBuilder.setLabel(new AbstractSimpleExpression<String>()
			{
				@Override
				public String evaluate(ReportParameters reportParameters)
				{
					Object fieldValue = reportParameters.getFieldValue(reportField.getName());
					if(fieldValue instanceof ZonedDateTime)
					{
						ZonedDateTime date = (ZonedDateTime) fieldValue;						
						if(date != null)
						{
							return ReportConstants.TITLE_DATE_FORMATTER.format((ZonedDateTime) date);
						}
					}
					
					return (fieldValue != null) ? fieldValue.toString() : "";
				}

				// Gives the expression the field's heading as its name.
				public String getName()
				{
					return reportField.getHeading();
				}
			});
			valueFieldBuilder.setTableOfContentsHeading(tocBuilder);

			// Reuses the visible column when there is one. Otherwise it creates a column that is
			// only registered in columnMap and never added to the report, so the group can key on
			// the value without showing it, and later sort lookups can still find it.
			columnBuilder = columnMap.get(reportField.getName());
			if (columnBuilder == null)
			{
				columnBuilder = createNewTextColumn(reportField);
				columnMap.put(reportField.getName(), columnBuilder);
			}

			group = createGroup(valueFieldBuilder, columnBuilder, reportField, reportCriteria, fieldMap, columnMap);
			reportBuilder.addGroup(group);

			//Add group footer subtotals
			if (reportField.getGroupFooterSubtotalFieldList().size() > 0)
			{
				for (int j = 0; j < reportField.getGroupFooterSubtotalFieldList().size(); j++)
				{
					ReportField subtotalReportField = reportField.getGroupFooterSubtotalFieldList().get(j);
					TextColumnBuilder subtotalColumn = columnMap.get(subtotalReportField.getName());

					if (subtotalColumn != null)
					{
						SubtotalBuilder subtotal = sbt.aggregate(subtotalReportField.getSubtotal().getExpression(), subtotalColumn, subtotalReportField.getSubtotal().getCalculation());
						subtotal.setValueFormatter(subtotalReportField.getSubtotal().getValueFormatter());

						StyleBuilder subtotalStyle = stl.style(getGroupHeaderStyle(reportCriteria));
						subtotalStyle.setHorizontalTextAlignment(subtotalReportField.getHorizontalTextAlignment());
						if (reportCriteria.getShowGridLine())
						{
							subtotalStyle.setLeftBorder(stl.pen1Point().setLineWidth(0.25f));
							subtotalStyle.setRightBorder(stl.pen1Point().setLineWidth(0.25f));
						}
						subtotal.setStyle(subtotalStyle);

						// Only the first listed subtotal places the Subtotal's label, under the
						// column before it in the selection. If that first entry has no column,
						// the group footer gets no label at all.
						if (j == 0)
						{
							ReportField previousField = getPreviousReportField(subtotalReportField, reportCriteria);
							if (previousField != null && columnMap.get(previousField.getName()) != null)
							{
								TextColumnBuilder previousColumn = columnMap.get(previousField.getName());
								ValueColumnBuilder valueColumn = null;
								// Same width rule as the grand-total label: the previous field's
								// width is re-applied only when it is above 35.
								Integer width = new Integer(35);
								
								if (previousField.getMinWidth() != null && previousField.getMinWidth() > width)
								{
									valueColumn = previousColumn.setMinWidth(previousField.getMinWidth());
								}
								
								if (previousField.getFixedWidth() != null && previousField.getFixedWidth() > width)
								{
									valueColumn = previousColumn.setFixedWidth(previousField.getFixedWidth());
								}
								reportBuilder.addSubtotalAtGroupFooter(group, sbt.text(subtotalReportField.getSubtotal().getLabel(), ((valueColumn != null) ? valueColumn : previousColumn)).setStyle(subtotalStyle));
							}
						}
						subtotal.setPattern(subtotalReportField.getPattern());
						reportBuilder.addSubtotalAtGroupFooter(group, subtotal);
					}
				}
			}

			// This group's heading becomes the parent of the next group's heading.
			parentToc = tocBuilder;
		}

		//Show table of content
		if (reportCriteria.getShowTableOfContents())
		{
			// The table of contents uses the criteria's font, and its entries come from groups
			// flagged by createGroup.
			reportBuilder.tableOfContents(tableOfContentsCustomizer().setHeadingStyle(getTableOfContentsStyle(reportCriteria)));
		}

		//Add report field of sort by 
		ArrayList<ReportField> sortByFieldList = reportCriteria.getSortByFieldList();
		// Sort-by fields that are also group fields are skipped, because they are already sorted.
		// The rest are appended as ascending sorts after the group sorts. Membership is tested
		// with ReportField equality.
		for (ReportField reportField: sortByFieldList)
		{
			if (!groupByFieldList.contains(reportField))
			{
				reportBuilder.sortBy(asc(columnMap.get(reportField.getName())));
			}
		}

		//Add line after column title
		if (selectedReportFieldList.size() > 0)
		{
			// A rule under the column titles is drawn only when at least one field is selected.
			reportBuilder.addColumnHeader(cmp.line());
		}

		//Highlight Alternate Row
		if (reportCriteria.getHighlightAlternateRow())
		{
			// Uses the library's odd-row highlight for alternate detail rows.
			reportBuilder.setHighlightDetailOddRows(true);
		}

		//Page footer style
		StyleBuilder pageFooterStyle = getPageFooterStyle(reportCriteria);

		//Add Page footer separator line
		reportBuilder.addPageFooter(cmp.line());

		//Page footer (Current date and Page Number)
		reportBuilder.addPageFooter(cmp.horizontalList(cmp.currentDate().setStyle(pageFooterStyle),
				cmp.pageXofY().setStyle(pageFooterStyle).setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT)));

		return reportBuilder;
	}

	// Returns true when the field appears in any group field's same-group list. Such fields are
	// rendered inside that group's header by createGroup, so they get no column. A group-by field
	// itself is excluded only if it is listed this way.
	private static boolean isInAnyGroup(ReportField reportField, ReportCriteria reportCriteria)
	{
		for (ReportField groupByReportField: reportCriteria.getGroupByFieldList())
		{
			if (groupByReportField.getSameGroupFieldList().contains(reportField))
				return true;
		}
		return false;
	}

	// Walks the selected list and returns the field just before the current one. For [A, B, C]: C
	// gives B and A gives null. A field not in the list gives the last element, and an empty list
	// gives null.
	private static ReportField getPreviousReportField(ReportField currentReportField, ReportCriteria reportCriteria)
	{
		ReportField previousField = null;
		for (ReportField reportField: reportCriteria.getSelectedReportFieldList())
		{
			if (reportField.equals(currentReportField))
			{
				return previousField;
			}
			previousField = reportField;
		}
		return previousField;
	}

	private static void addPageHeader(JasperReportBuilder reportBuilder, WorkMaxReport workMaxReport)
	{
		String title = "";
		String subtitle = "";
		Company company = null;
		// If the company lookup throws IOException, the trace is printed and the header is built
		// as if there were no company: empty title and subtitle, and no logo.
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null)
		{
			title = company.getName();
			subtitle = company.getFullAddressString();
		}

		ReportCriteria reportCriteria = workMaxReport.getReportCriteria();
		StyleBuilder titleStyle = getTitleStyle(reportCriteria);
		StyleBuilder subTitleStyle = getSubTitleStyle(reportCriteria);

		HorizontalListBuilder logoAndTitle = cmp.horizontalList();
		// The logo is fixed at 50x50 and keeps its aspect ratio inside that box. A 10-pixel gap
		// follows before the centred title block.
		if (company != null && company.getLogoImage() != null)
		{
			ImageBuilder logoImage = DynamicReports.cmp.image(company.getLogoImage());
			logoImage.setHorizontalImageAlignment(HorizontalImageAlignment.LEFT);
			logoImage.setImageScale(ImageScale.RETAIN_SHAPE);
			logoImage.setFixedDimension(50, 50);
			logoAndTitle.add(logoImage);
			logoAndTitle.add(cmp.horizontalGap(10));
		}
		ComponentBuilder titleComponent = cmp.text(title).setHorizontalTextAlignment(HorizontalTextAlignment.CENTER).setStyle(titleStyle);
		ComponentBuilder subitleComponent = cmp.text(subtitle).setHorizontalTextAlignment(HorizontalTextAlignment.CENTER).setStyle(subTitleStyle);

		VerticalListBuilder titleSubtitleComponent = cmp.verticalList(titleComponent, subitleComponent);
		logoAndTitle.add(titleSubtitleComponent);

		VerticalListBuilder pageHeaderComponent = cmp.verticalList();
		pageHeaderComponent.add(logoAndTitle);

		// The int argument is the gap placed before the line, here 5, which separates the company
		// block from the rule.
		pageHeaderComponent.add(5, cmp.line());

		pageHeaderComponent.add(cmp.verticalGap(2));

		StyleBuilder reportTitleStyle = getReportTitleStyle(reportCriteria);
		TextFieldBuilder titleText = (TextFieldBuilder) cmp.text(workMaxReport.getTitle()).setHorizontalTextAlignment(HorizontalTextAlignment.LEFT).setStyle(reportTitleStyle);

		// Both ends of the date range use the same formatter as date group headings, and produce
		// "From <start> Through <end>" aligned right on the report-title row.
		String startDateText = ReportConstants.TITLE_DATE_FORMATTER.format(reportCriteria.getDateRange().getStartDate());
		String endDateText = ReportConstants.TITLE_DATE_FORMATTER.format(reportCriteria.getDateRange().getEndDate());
		String dateTitle = "From " + startDateText + " Through " + endDateText;	
		TextFieldBuilder dateText = (TextFieldBuilder) cmp.text(dateTitle).setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT).setStyle(reportTitleStyle);
		HorizontalListBuilder reportTitleComponent = cmp.horizontalList();
		reportTitleComponent.add(titleText);
		reportTitleComponent.add(dateText);
		pageHeaderComponent.add(reportTitleComponent);

		pageHeaderComponent.add(2, cmp.line());

		pageHeaderComponent.add(cmp.verticalGap(3));

		// A page header repeats on every page. The title band appears once, at the start of the
		// report.
		if(reportCriteria.getShowReportTitleInEachPage())
			reportBuilder.addPageHeader(pageHeaderComponent);
		else
			reportBuilder.addTitle(pageHeaderComponent);
	}

	// Builds a group keyed on the given column whose header is a custom row: the heading, a colon,
	// the group value, then each selected same-group field as "Heading : value".
	private static GroupBuilder createGroup(TextFieldBuilder valueFieldBuilder, TextColumnBuilder columnBuilder, ReportField reportField, ReportCriteria reportCriteria, HashMap<String, FieldBuilder> fieldMap, HashMap<String, TextColumnBuilder> columnMap)
	{	
		GroupBuilder group = grp.group(columnBuilder);
		group.setGroupByDataType(Boolean.TRUE);
		group.setReprintHeaderOnEachPage(Boolean.TRUE);
		// EMPTY suppresses the library's default header, so the horizontal list added below is the
		// only header content, and it is reprinted on each page.
		group.setHeaderLayout(GroupHeaderLayout.EMPTY);
		group.setPadding(0);
		// The heading takes 80 minus 5 = 75 and the colon takes 5, together 80. That matches the
		// width of the same-group headings, so the labels line up.
		Integer groupHeadingWidth = new Integer(80);

		//Heading Group Header Style
		StyleBuilder groupHeaderStyle = getGroupHeaderStyle(reportCriteria);

		HorizontalListBuilder horizontalList = cmp.horizontalList();

		TextFieldBuilder headingField = cmp.text(reportField.getHeading());
		headingField.setFixedWidth(groupHeadingWidth - 5);
		StyleBuilder headingFieldStyle = stl.style(groupHeaderStyle);
		// With grid lines on, the heading gets a left border and the value a right border, framing
		// the header row at its outer edges.
		if (reportCriteria.getShowGridLine())
		{
			headingFieldStyle.setLeftBorder(stl.pen1Point().setLineWidth(0.25f));
		}
		headingField.setStyle(headingFieldStyle);

		TextFieldBuilder colonField = cmp.text(":");
		colonField.setFixedWidth(5);
		colonField.setStyle(groupHeaderStyle);

		// Same rule as for columns: a blank pattern is ignored.
		if(reportField.getPattern() != null && !reportField.getPattern().trim().isEmpty())
		{
			valueFieldBuilder.setPattern(reportField.getPattern());
		}

		//Heading Value Style
		StyleBuilder valueFieldStyle = stl.style(groupHeaderStyle);
		if (reportCriteria.getShowGridLine())
		{
			valueFieldStyle.setRightBorder(stl.pen1Point().setLineWidth(0.25f));
		}

		valueFieldBuilder.setStyle(valueFieldStyle);
		horizontalList.add(headingField, colonField, valueFieldBuilder);

		// Only same-group fields that are also selected are shown. They were kept out of the
		// columns by isInAnyGroup, and each is resolved through fieldMap by name.
		for(ReportField sameGroupField : reportField.getSameGroupFieldList())
		{
			if(reportCriteria.getSelectedReportFieldList().contains(sameGroupField))
			{
				TextFieldBuilder sameGroupFieldHeading = cmp.text(sameGroupField.getHeading() + " : ");
				sameGroupFieldHeading.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
				sameGroupFieldHeading.setFixedWidth(groupHeadingWidth);
				sameGroupFieldHeading.setStyle(headingFieldStyle);
				FieldBuilder sameGroupFieldBuilder = fieldMap.get(sameGroupField.getName());
				TextFieldBuilder textFieldBuilder = cmp.text(sameGroupFieldBuilder);
				textFieldBuilder.setHorizontalTextAlignment(HorizontalTextAlignment.LEFT);
				textFieldBuilder.setStyle(valueFieldStyle);
				horizontalList.add(sameGroupFieldHeading, textFieldBuilder);
			}
		}

		group.addHeaderComponent(horizontalList);
		// Makes the group contribute entries to the table of contents using the heading set up in
		// getNewReportBuilder.
		group.setAddToTableOfContents(Boolean.TRUE);
		return group;
	}

	// Binds the column to the field of the same name and data type, with the field's heading as
	// the title and the field's alignment. getNewReportBuilder later also sets a per-field style.
	private static TextColumnBuilder createNewTextColumn(ReportField reportField)
	{
		TextColumnBuilder column =  col.column(reportField.getHeading(), reportField.getName(), reportField.getDataType());
		column.setHorizontalTextAlignment(reportField.getHorizontalTextAlignment());
		return column;
	}

	// Renders booleans as true/false text in a 20-wide column, leaving the cell empty for null.
	private static BooleanColumnBuilder createNewBooleanColumn(ReportField reportField)
	{
		BooleanColumnBuilder column = col.booleanColumn(reportField.getHeading(), reportField.getName());
		column.setComponentType(BooleanComponentType.TEXT_TRUE_FALSE);
		column.setEmptyWhenNullValue(Boolean.TRUE);
		column.setFixedWidth(20);
		return column;
	}

	// All four sides get a black 0.25 pen. Applied to column titles and cells only when grid lines
	// are on.
	public static BorderBuilder getNewBorderBuilder()
	{
		BorderBuilder border = stl.border();
		border.setBottomPen(stl.pen1Point().setLineColor(Color.BLACK).setLineWidth(0.25f));
		border.setLeftPen(stl.pen1Point().setLineColor(Color.BLACK).setLineWidth(0.25f));
		border.setRightPen(stl.pen1Point().setLineColor(Color.BLACK).setLineWidth(0.25f));
		border.setTopPen(stl.pen1Point().setLineColor(Color.BLACK).setLineWidth(0.25f));
		return border;
	}

	// One unit of padding on top and bottom and two on the left and right, shared by column titles
	// and cells.
	public static PaddingBuilder getNewPaddingBuilder()
	{
		PaddingBuilder padding = stl.padding();
		padding.setBottom(1);
		padding.setLeft(2);
		padding.setRight(2);
		padding.setTop(1);
		return padding;
	}

	// Bold 18 in the criteria font, used for the company name.
	public static StyleBuilder getTitleStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder style = stl.style();
		FontBuilder titleFont = stl.font();
		titleFont.setFontName(reportCriteria.getFontName());
		titleFont.setFontSize(new Integer(18));
		titleFont.setBold(true);
		style.setFont(titleFont);
		return style;
	}

	// Bold 10, used for the company address line.
	public static StyleBuilder getSubTitleStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder style = stl.style();
		FontBuilder titleFont = stl.font();
		titleFont.setFontName(reportCriteria.getFontName());
		titleFont.setFontSize(new Integer(10));
		titleFont.setBold(true);
		style.setFont(titleFont);		
		return style;
	}

	// Bold 12, used for the report title and the date range.
	public static StyleBuilder getReportTitleStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder style = stl.style();
		FontBuilder titleFont = stl.font();
		titleFont.setFontName(reportCriteria.getFontName());
		titleFont.setFontSize(new Integer(12));
		titleFont.setBold(true);
		style.setFont(titleFont);
		return style;
	}

	// Returns a new FontBuilder on each call, so callers such as the bold() in getColumnTitleStyle
	// change only their own copy.
	public static FontBuilder getFontBuilder(ReportCriteria reportCriteria)
	{
		FontBuilder font = stl.font();
		font.setFontName(reportCriteria.getFontName());
		font.setFontSize(reportCriteria.getFontSize());
		return font;
	}

	public static StyleBuilder getColumnTitleStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder columnTitleStyle = stl.style();

		if (reportCriteria.getShowGridLine())
		{
			BorderBuilder border = getNewBorderBuilder();
			columnTitleStyle.setBorder(border);
		}

		FontBuilder font = getFontBuilder(reportCriteria);
		font.bold();
		columnTitleStyle.setFont(font);
		PaddingBuilder padding = getNewPaddingBuilder();
		columnTitleStyle.setPadding(padding);
		return columnTitleStyle;
	}

	public static StyleBuilder getReportColumnStyle(ReportCriteria reportCriteria)
	{			
		StyleBuilder columnStyle = stl.style();

		if (reportCriteria.getShowGridLine())
		{
			BorderBuilder border = getNewBorderBuilder();
			columnStyle.setBorder(border);
		}

		columnStyle.setFont(getFontBuilder(reportCriteria));
		PaddingBuilder padding = getNewPaddingBuilder();
		columnStyle.setPadding(padding);
		columnStyle.setImageAlignment(HorizontalImageAlignment.CENTER, VerticalImageAlignment.MIDDLE);
		return columnStyle;
	}

	public static StyleBuilder getPageFooterStyle(ReportCriteria reportCriteria)
	{
		FontBuilder pageFooterFont = getFontBuilder(reportCriteria);
		StyleBuilder pageFooterStyle = stl.style();
		pageFooterStyle.setFont(pageFooterFont);
		return pageFooterStyle;
	}

	// Derived from the column style, then given a border that sets only zero-width left and right
	// pens, with left-aligned, vertically centred bold text. Callers add 0.25 side borders back
	// when grid lines are on.
	public static StyleBuilder getGroupHeaderStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder style = stl.style(getReportColumnStyle(reportCriteria));

		BorderBuilder border = stl.border();
		border.setLeftPen(stl.pen().setLineWidth(0f));
		border.setRightPen(stl.pen().setLineWidth(0f));
		style.setBorder(border);
		style.setHorizontalTextAlignment(HorizontalTextAlignment.LEFT);
		style.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);

		FontBuilder groupHeaderFont = getFontBuilder(reportCriteria);
		groupHeaderFont.setBold(Boolean.TRUE);
		style.setFont(groupHeaderFont);
		return style;
	}

	// Only the criteria font and size are applied to table-of-contents headings.
	public static StyleBuilder getTableOfContentsStyle(ReportCriteria reportCriteria)
	{
		StyleBuilder style = stl.style();	
		FontBuilder fontBuilder = getFontBuilder(reportCriteria);
		style.setFont(fontBuilder);
		return style;
	}

	// Image expression that reads a value by name. An ImageIcon is redrawn into a new ARGB
	// BufferedImage of the same size, and any other value yields null.
	private static class ImageExpression extends AbstractSimpleExpression<Image>
	{
		private static final long serialVersionUID = 1L;
		private String columnName;

		public ImageExpression(String columnName)
		{
			this.columnName = columnName;
		}

		@Override
		public Image evaluate(ReportParameters reportParameters)
		{
			Image image = null;
			if (reportParameters.getValue(columnName) instanceof ImageIcon)
			{
				image = ((ImageIcon) reportParameters.getValue(columnName)).getImage();

				// Copy the image into a new ARGB buffered image
				BufferedImage tmpImg = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
				// Drawing at 0,0 copies the icon's pixels into the ARGB buffer, which is then
				// returned in place of the original image.
				Graphics2D g2d = (Graphics2D) tmpImg.getGraphics();
				g2d.drawImage(image, 0, 0, null);
				image = tmpImg;
			}
			return image;
		}
	}
}
