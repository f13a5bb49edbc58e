package com.galleto.interfaces.file.dto;

/**
 * Marks the DTO types that can be imported into WorkMax from a file.
 */
public interface Importable {
}
