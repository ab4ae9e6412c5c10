package com.albetor.model;

/**
 * The data of user/card_active; nothing in it is read.
 */
public class CCodeModel {
}
