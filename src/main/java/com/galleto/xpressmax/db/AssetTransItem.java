/*
 * Holds one asset's source code and name, together with the accounting-side fields that the
 * translation step fills in.
 */
package com.galleto.xpressmax.db;

public class AssetTransItem {
    /**
     * Fields default to empty strings; the constructor sets only code and name, and passing null
     * there replaces those defaults.
     */
    private String assetCode = "";
    private String assetName = "";
    private String accountingAssetName = "";
    /**
     * Set only through setMbObjectId; the constructor leaves it empty.
     */
    private String mbObjectId = "";
    private String departmentRef = "";
    
    public AssetTransItem(String assetCode, String assetName){
        this.assetCode = assetCode;
        this.assetName = assetName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    /**
     * Returned untrimmed; translateAssetObject trims both sides before comparing, so stray spaces
     * here still match.
     */
    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAccountingAssetName() {
        return accountingAssetName;
    }

    public void setAccountingAssetName(String accountingAssetName) {
        this.accountingAssetName = accountingAssetName;
    }

    public String getMbObjectId() {
        return mbObjectId;
    }

    public void setMbObjectId(String mbObjectId) {
        this.mbObjectId = mbObjectId;
    }

    public String getDepartmentRef() {
        return departmentRef;
    }

    public void setDepartmentRef(String departmentRef) {
        this.departmentRef = departmentRef;
    }

}
