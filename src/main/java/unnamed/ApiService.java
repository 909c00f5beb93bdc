package unnamed;

/** The model type that the location half's ViewModels name as MyBaseViewModel's type argument; it has no members. */
public interface ApiService {
}
