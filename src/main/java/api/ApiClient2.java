package api;

public class ApiClient2 {
}
