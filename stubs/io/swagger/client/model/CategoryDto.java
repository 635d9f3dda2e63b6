package io.swagger.client.model;

/** Stand-in for the backend client's LangShop category: c() the storefront id, b() its LangShop title. */
public class CategoryDto {
    public String id, title;

    public String b() { return title; }
    public String c() { return id; }
}
