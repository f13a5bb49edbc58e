package com.galleto.timesuite.entity;

/**
 * The customer of an accounting job (LiveLocation); no customer data is read yet.
 */
@Deprecated
public class LiveCustomer {
}
