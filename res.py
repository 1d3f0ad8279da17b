#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources).

Unpacks every AAR that Maven copied to target/aars (classes into target/classes), then Debian's
aapt v1 links src/main/res with each library's res against the API 29 framework resources. It
writes target/resources.ap_ for Robolectric and the libraries' R classes; the checked-in R.java
stays the app's R, and a public.xml made from it keeps each of its ids that res defines.
"""
import glob, os, re, subprocess, zipfile

T, APP, RES = 'target', 'com.tortaro.sistema', 'src/main/res'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

lib_res, packages = [], set()
for aar in sorted(glob.glob(T + '/aars/*.aar')):
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(T + '/classes', [n for n in z.namelist() if not n.endswith('module-info.class')])
    if os.path.isdir(out + '/res'):
        lib_res.append(out + '/res')
    packages.add(re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml').read()).group(1))

# Every @+id becomes a values id, so public.xml can pin it and library layouts may refer forward.
ids = set()
for res in [RES] + lib_res:
    for f in glob.glob(res + '/*/*.xml'):
        ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))

# What res defines, by R type and R name (a style's dots are underscores in R).
defined = {('id', i): i for i in ids}
for f in glob.glob(RES + '/*/*'):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    if kind != 'values':
        defined[(kind, os.path.basename(f).split('.')[0])] = None
        continue
    for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*\bname="[^"]+"[^>]*)>', open(f, encoding='utf-8').read()):
        name = re.search(r'\bname="([^"]+)"', attrs).group(1)
        kind = re.search(r'\btype="(\w+)"', attrs).group(1) if tag == 'item' and 'type=' in attrs else tag
        kind = {'string-array': 'array', 'integer-array': 'array'}.get(kind, kind)
        defined[(kind, name.replace('.', '_'))] = name

gen = T + '/gen-res/values'
os.makedirs(gen, exist_ok=True)
with open(gen + '/ids.xml', 'w') as f:
    f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
with open(gen + '/public.xml', 'w') as f:
    f.write('<resources>\n')
    kind = None
    for line in open('src/main/java/com/tortaro/sistema/R.java'):
        m = re.search(r'class (\w+)', line) or re.search(r'int (\w+) = (\d+);', line)
        if m and m.lastindex == 1:
            kind = m.group(1)
        elif m and (kind, m.group(1)) in defined:
            name = defined[(kind, m.group(1))] or m.group(1)
            f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, int(m.group(2))))
    f.write('</resources>\n')

r_dir = T + '/generated-sources/r'
os.makedirs(r_dir, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
       '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-F', T + '/resources.ap_', '-J', r_dir,
       '--extra-packages', ':'.join(sorted(packages - {APP})), '-S', T + '/gen-res', '-S', RES]
for res in lib_res:
    cmd += ['-S', res]
subprocess.run(cmd, check=True)
os.remove(os.path.join(r_dir, *APP.split('.'), 'R.java'))
