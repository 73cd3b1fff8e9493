#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources). Compiles src/main/res + every unpacked AAR's res/ with
# aapt v1 into target/app-resources.apk and R.java files (app package + one per library package).
set -euo pipefail
BASEDIR=$1; TARGET=$2; AAPT=${3:-aapt}; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
AARS=$TARGET/aars; GEN=$TARGET/generated-sources/r; WORK=$TARGET/aapt; CLASSES=$TARGET/classes
rm -rf "$AARS" "$GEN" "$WORK"; mkdir -p "$AARS" "$GEN" "$WORK" "$CLASSES"

# AARs -> target/aars/<artifactId-version>/ ; classes.jar and libs/*.jar -> target/classes
for f in "$TARGET"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # rc 11 = empty jar
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES" || [ $? -eq 11 ]; fi
  done
done

# Newer AARs are built with aapt2 and use syntax aapt v1 rejects; rewrite their res/ in target/aars:
#  <id name="x"/>                        -> <item type="id" name="x"/>   (lifecycle 2.6, activity 1.9, ...)
#  <attr format=".." name="android:x"/>  -> <attr name="android:x"/>      (constraintlayout 2.1.4 styleables)
#  <dimen name="x">30%</dimen>          -> <item name="x" type="dimen">30%</item> (material 1.12)
#  <macro name="m">v</macro> + @macro/m  -> v inlined, definition dropped (material >= 1.6)
#  "@id/x" in layouts/menus/xml (forward references) -> "@+id/x"
# The app's own res/ is copied to target/aapt/app-res and gets the same treatment.
cp -r "$BASEDIR/src/main/res" "$WORK/app-res"
for res in "$WORK/app-res" "$AARS"/*/res; do
  [ -d "$res" ] || continue
  find "$res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  if grep -rqs '<macro ' "$res"/values*; then
    perl -MFile::Find -e '
      my ($res, %m) = @ARGV;
      my $slurp = sub { open my $f, "<", $_[0] or die; local $/; <$f> };
      find(sub { return unless /\.xml$/; my $t = $slurp->($_);
                 $m{$1} = $2 while $t =~ m{<macro name="([^"]+)">(.*?)</macro>}sg }, $res);
      find(sub { return unless /\.xml$/; my $t = $slurp->($_); my $o = $t;
                 $t =~ s{^[ \t]*<macro name="[^"]+">.*?</macro>[ \t]*\n}{}smg;
                 $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : die "undefined macro $1"}ge;
                 if ($t ne $o) { open my $w, ">", $_ or die; print $w $t } }, $res);' "$res"
  fi
  find "$res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;' {} +
done

# aapt v1 assigns public ids before it compiles layouts, so an id pinned in public.xml but created only by
# "@+id/x" in a layout is "not defined": declare every pinned id as a value resource too.
perl -ne 'print "  <item type=\"id\" name=\"$1\"/>\n" while /<public\s+type="id"\s+name="([^"]+)"/g' \
  "$WORK"/app-res/values/*.xml | { echo "<resources>"; cat; echo "</resources>"; } > "$WORK/app-res/values/zz_pinned_ids.xml"

# Attributes newer than API 29 that library resources reference (android:lStar, API 31...), put in a
# tiny stub package "android" (id 0x01) with their real API-35 ids; aapt merges it with framework-res.
"$AAPT" package -f -x -M "$BASEDIR/src/build/android-stub/AndroidManifest.xml" \
  -S "$BASEDIR/src/build/android-stub/res" -F "$WORK/android-stub.apk" >"$WORK/stub.log" 2>&1 \
  || { cat "$WORK/stub.log"; exit 1; }

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
res_args=(); asset_args=(); libs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library whose R the project holds itself (androidx.cardview) gets no generated copy
  [ -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ] && continue
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ] && libs+=("$pkg=$d/R.txt")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets" "${asset_args[@]}")

set +e
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$WORK/app-res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -I "$WORK/android-stub.apk" \
  --output-text-symbols "$WORK" \
  -J "$GEN" -F "$TARGET/app-resources.apk" >"$WORK/aapt.log" 2>&1
rc=$?
set -e
# aapt warns on every lookup that goes to the stub package; show only the rest
grep -v "ResourceType W .*\(entry count inconsistent\|is beyond type entryCount\|is larger than entry count\)\|Package not found for resource #0101\|^Invalid ID 0x00000000.$" "$WORK/aapt.log" || true
[ $rc -eq 0 ] || exit $rc

# R classes for the libraries: like AGP, one R.java per AAR package holding only the symbols named in
# that AAR's R.txt, with the ids aapt just assigned (target/aapt/R.txt). (aapt's --extra-packages
# would copy ALL symbols into every package: ~160 MB of R.java for this dependency set.)
perl -e '
  my ($full, $gen, @libs) = @ARGV; my (%val, %arr);
  open my $f, "<", $full or die "$full: $!";
  while (<$f>) { if (/^int\[\] styleable (\S+) \{(.*)\}/) { $arr{$1} = $2 } elsif (/^int (\S+) (\S+) (\S+)/) { $val{"$1 $2"} = $3 } }
  my %done;
  for my $lib (@libs) {
    my ($pkg, $rtxt) = split /=/, $lib, 2; next if $done{$pkg}++;
    my %cls; open my $r, "<", $rtxt or die "$rtxt: $!";
    while (<$r>) {
      if (/^int\[\] styleable (\S+) /) { push @{$cls{styleable}}, "public static final int[] $1 = {$arr{$1}};" if defined $arr{$1} }
      elsif (/^int (\S+) (\S+) /) { push @{$cls{$1}}, "public static final int $2 = $val{\"$1 $2\"};" if defined $val{"$1 $2"} }
    }
    my $dir = "$gen/" . ($pkg =~ s{\.}{/}gr); system("mkdir", "-p", $dir) == 0 or die;
    open my $o, ">", "$dir/R.java" or die;
    print $o "package $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %cls) { print $o "  public static final class $t {\n", map("    $_\n", @{$cls{$t}}), "  }\n" }
    print $o "}\n";
  }' "$WORK/R.txt" "$GEN" "${libs[@]}"

# The watermark camera (com.syderia.camera) reads its own R: the same ids as the app's.
mkdir -p "$GEN/com/syderia/camera"
sed 's/^package .*;/package com.syderia.camera;/' "$GEN/${APP_PKG//.//}/R.java" > "$GEN/com/syderia/camera/R.java"
