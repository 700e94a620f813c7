package unnamed;

final class TrueMapper<T, R>
    implements Function<FileMetadata,
        Observable<Boolean>> {

  public static final TrueMapper instance = new TrueMapper();

  /**
   * The uploaded metadata is ignored. Any finished upload maps to true.
   */
  @Override
  public final Observable<Boolean> apply(FileMetadata it) {
    Intrinsics.b(it, "it");
    return Observable.just(true);
  }
}
