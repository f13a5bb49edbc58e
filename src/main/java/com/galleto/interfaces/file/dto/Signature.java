package com.galleto.interfaces.file.dto;

/**
 * Holds the Media of a signature. The field stays null until set.
 */
public class Signature
{
    private Media signatureMedia;

    /**
     * @return the signatureMedia
     */
    public Media getSignatureMedia()
    {
        return signatureMedia;
    }

    /**
     * @param signatureMedia the signatureMedia to set
     */
    public void setSignatureMedia(Media signatureMedia)
    {
        this.signatureMedia = signatureMedia;
    }
}
