package io.swagger.client.model;

/** Stand-in for the backend client's LangShop category: getId() the storefront id, getTitle() its LangShop title. */
public class CategoryDto {
    public String id, title;

    public String getTitle() { return title; }
    public String getId() { return id; }
}
