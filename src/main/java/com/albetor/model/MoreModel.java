package com.albetor.model;

public class MoreModel {
}
