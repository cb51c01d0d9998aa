#!/usr/bin/env python3
"""Make AAR res/ folders linkable by Debian's aapt (aapt 1, framework API 29).

Usage: python3 tools/aar-res.py AAR_DIR OUT_DIR FRAMEWORK_RES_APK
  AAR_DIR  holds one unpacked AAR a folder (target/aar/main/NAME/res/...)
  OUT_DIR  gets NAME/res/... for each AAR that has resources, and
           extra-packages.txt (for aapt --extra-packages); res/ is rewritten:
   - folders with a -v30 or higher qualifier are left out (aapt 1 knows API 29);
   - <macro> (an aapt2 feature, in Material) is expanded in place and dropped;
   - <id name="x"/> (aapt2 form) becomes <item type="id" name="x"/>;
   - <dimen>30%</dimen> becomes <item type="dimen" format="fraction">;
   - in layouts etc. a forward @id/x becomes @+id/x (aapt 1 wants it created first);
   - an <attr> listed twice in one <declare-styleable> is listed once, and an
     android:X attr there loses its format= (aapt 1 takes it for a redefinition);
   - android:X attributes that API 29 lacks (android:lStar, ...): inside a
     <declare-styleable> they become an app attribute named android_X, so that
     R.styleable.Foo_android_X still exists for the library code that reads it
     (a file that sets android:X then simply has no value for it); as a style
     item or an XML attribute in a layout, colour or drawable they are dropped.
"""
import os, re, shutil, subprocess, sys

aar_dir, out_dir, framework = sys.argv[1:4]
own_packages = sys.argv[4].split(':') if len(sys.argv) > 4 else []  # packages of this project that read an R

dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = {}  # type -> names known to the framework
for m in re.finditer(r'spec resource 0x01[0-9a-f]{6} android:(\w+)/(\S+?):', dump):
    known.setdefault(m.group(1), set()).add(m.group(2))
known_attrs = known['attr']

NEW_API = re.compile(r'-v(\d+)(?:$|-)')


def skip_dir(name):
    m = NEW_API.search(name)
    return m is not None and int(m.group(1)) >= 30


# 1. copy, leaving out -v30+ folders
shutil.rmtree(out_dir, ignore_errors=True)
for aar in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, aar, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    for sub in sorted(os.listdir(res)):
        if skip_dir(sub):
            continue
        shutil.copytree(os.path.join(res, sub), os.path.join(out_dir, aar, 'res', sub))

files = [os.path.join(dp, f) for dp, dn, fn in os.walk(out_dir) for f in fn if f.endswith('.xml')]

# 2. macros: collect, then expand (a macro may name another)
macros = {}
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
for f in files:
    text = open(f, encoding='utf-8').read()
    if '<macro' in text:
        for name, value in macro_re.findall(text):
            macros[name] = value.strip()
        open(f, 'w', encoding='utf-8').write(macro_re.sub('', text))
for _ in range(10):
    for k, v in macros.items():
        macros[k] = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], v)


def styleable_fix(m):
    body = m.group(2)
    seen = set()

    def attr(am):
        tag = am.group(0)
        name = re.search(r'name="([^"]+)"', tag).group(1)
        if name in seen:
            return ''
        seen.add(name)
        if name.startswith('android:'):
            if name[8:] not in known_attrs:
                return f'<attr name="android_{name[8:]}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>'
            return f'<attr name="{name}"/>'  # aapt 1: a format here would redefine the framework's attr
        return tag
    body = re.sub(r'<attr\s[^>]*?/>', attr, body)
    return m.group(1) + body + m.group(3)


def unknown_android_ref(text):
    """@android:type/name references that API 29 lacks"""
    return [m for m in re.finditer(r'@android:(\w+)/([\w.]+)', text)
            if m.group(1) in known and m.group(2) not in known[m.group(1)]]


changed = 0
for f in files:
    text = open(f, encoding='utf-8').read()
    orig = text
    if '@macro/' in text:
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    if os.path.basename(os.path.dirname(f)).startswith('values'):
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        # a <dimen> that holds a fraction ("30%"): aapt 1 wants it spelled as an item
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable_fix, text, flags=re.S)
        # style items for attributes API 29 lacks
        text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: m.group(0) if m.group(1) in known_attrs else '', text)
    else:
        # aapt 1 wants an id created (@+id) before a plain @id names it; aapt2 does not
        text = text.replace('="@id/', '="@+id/')
        text = re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in known_attrs else '', text)
    for m in unknown_android_ref(text):
        print(f'warning: {f}: {m.group(0)} is not in API 29', file=sys.stderr)
    if text != orig:
        open(f, 'w', encoding='utf-8').write(text)
        changed += 1
# two AARs that define the same top-level attr (exoplayer-ui and media3-ui do): aapt 1 refuses the
# second definition even when it is the same, so only the first AAR's (in -S order) stays
top_attr = re.compile(r'<attr\s[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
styleable_block = re.compile(r'<declare-styleable.*?</declare-styleable>', re.S)
defined_attrs = set()
for aar in sorted(os.listdir(out_dir)):
    values = os.path.join(out_dir, aar, 'res', 'values')
    if not os.path.isdir(values):
        continue
    for name in sorted(os.listdir(values)):
        f = os.path.join(values, name)
        text = open(f, encoding='utf-8').read()
        parts = re.split(r'(<declare-styleable.*?</declare-styleable>)', text, flags=re.S)
        mine = set()

        def drop(m):
            if m.group(1) in defined_attrs:
                return ''
            mine.add(m.group(1))
            return m.group(0)
        new = ''.join(part if styleable_block.fullmatch(part) else top_attr.sub(drop, part) for part in parts)
        defined_attrs.update(mine)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)

# 3. the packages that need an R class: each AAR whose R.txt is not empty
pkgs = set()
for aar in sorted(os.listdir(aar_dir)):
    rtxt = os.path.join(aar_dir, aar, 'R.txt')
    man = os.path.join(aar_dir, aar, 'AndroidManifest.xml')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
        if m:
            pkgs.add(m.group(1))
pkgs.update(own_packages)
with open(os.path.join(out_dir, 'extra-packages.txt'), 'w') as f:
    f.write(':'.join(sorted(pkgs)))
print(f'aar-res: {len(pkgs)} library packages get an R, {len(os.listdir(out_dir)) - 1} AARs with res, {changed} files rewritten, {len(macros)} macros expanded')
