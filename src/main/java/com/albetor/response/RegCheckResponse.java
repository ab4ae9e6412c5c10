/*
 * Empty subclass that adds nothing to what BaseHttpResponse holds.
 */
package com.albetor.response;

public class RegCheckResponse extends BaseHttpResponse{
}
