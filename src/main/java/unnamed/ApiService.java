package unnamed;

/** The model type that the screens' ViewModels name (MyBaseViewModel's type argument); nothing implements it. */
public interface ApiService {
}
