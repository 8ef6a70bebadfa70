# Writes R.java for one package from aapt's text symbols.
# -v pkg=<package>; first file: the app's R.txt (all ids); second file: the fields wanted
# (an AAR's R.txt, or the app's own resources); a field that aapt has no id for gets 0 or {}.
FNR == NR {
  if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[$3] = v } else { val[$2 " " $3] = $4 }
  next
}
{
  if (($1 SUBSEP $2 SUBSEP $3) in done) next
  done[$1, $2, $3] = 1
  type = $2; name = $3
  if (!(type in types)) { types[type] = 1; order[++n] = type }
  if ($1 == "int[]") {
    v = (name in arr) ? arr[name] : "{ }"
    line = "    public static final int[] " name " = " v ";"
  } else {
    key = type " " name
    if (!(key in val) && type == "styleable") {
      alt = name; sub(/_android_/, "_", alt)
      if (("styleable " alt) in val) key = "styleable " alt
    }
    line = "    public static final int " name " = " ((key in val) ? val[key] : "0") ";"
  }
  body[type] = body[type] "  " line "\n"
}
END {
  print "package " pkg ";"
  print ""
  print "public final class R {"
  for (i = 1; i <= n; i++) {
    t = order[i]
    print "  public static final class " t " {"
    printf "%s", body[t]
    print "  }"
  }
  print "}"
}
