#!/usr/bin/env python3
"""Dev-time helper: rewrites left-out.txt, the first-commit source files that the build leaves out.
Compiles src/main/java (with stubs/android) as the build does -- kotlinc seeing the Java sources, then
javac seeing the Kotlin classes -- and leaves out each file that fails, with its first error as the
reason, until the rest compiles. Run after `mvn -q generate-sources` (it needs target/classes and the
generated R classes).  usage: tools/left-out.py"""
import os, re, subprocess, sys, glob, shutil
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
T = os.path.abspath('target')
M2 = os.path.expanduser('~/.m2/repository')
def mvn_cp(pom_dir, out):
    if not os.path.exists(out):
        subprocess.run(['mvn', '-B', '-q', '-f', pom_dir, 'dependency:build-classpath', f'-Dmdep.outputFile={out}'], check=True)
    return [p for p in open(out).read().strip().split(':') if p and not p.endswith('.aar')]
cp = [T + '/classes'] + mvn_cp('pom.xml', T + '/left-out-cp.txt')
kdir = T + '/left-out-kotlinc'
os.makedirs(kdir, exist_ok=True)
open(kdir + '/pom.xml', 'w').write('''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>2.2.10</version></dependency>
</dependencies></project>''')
kcp = mvn_cp(kdir + '/pom.xml', kdir + '/cp.txt')
plugin = f'{M2}/org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/2.2.10/kotlin-compose-compiler-plugin-embeddable-2.2.10.jar'

src = os.path.abspath('src/main/java')
roots = [src] + ([os.path.abspath('stubs/android')] if os.path.isdir('stubs/android') else []) + [T + '/generated-sources/aapt']
files = sorted(f for r in roots for f in glob.glob(r + '/**/*.*', recursive=True) if f.endswith(('.kt', '.java')))
out = {}   # left-out file -> reason
ERR = re.compile(r'^([^:\s]+\.(?:kt|java)):(\d+)(?::\d+)?: error: (.*)$')
def errors(text):
    found = {}
    for line in text.splitlines():
        m = ERR.match(line)
        f = m and os.path.abspath(m.group(1))
        if m and f not in found: found[f] = m.group(3).strip()
    return found
def leave_out(found, what):
    bad = {f: r for f, r in found.items() if f.startswith(src)}
    other = set(found) - set(bad)
    if other: sys.exit(f'{what} errors outside src/main/java: ' + ', '.join(sorted(other)))
    for f, r in bad.items(): out[f] = r
    print(f'{what}: {len(bad)} more left out ({len(out)} in all)', flush=True)
    return bool(bad)
while True:
    keep = [f for f in files if f not in out]
    shutil.rmtree(T + '/left-out-classes', ignore_errors=True)
    k = subprocess.run(['java', '-Xmx6g', '-cp', ':'.join(kcp), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn', f'-Xplugin={plugin}',
                        '-cp', ':'.join(cp), '-d', T + '/left-out-classes'] + keep,
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if k.returncode:
        if not leave_out(errors(k.stdout), 'kotlinc'): sys.exit(k.stdout[-3000:])
        continue
    java = [f for f in keep if f.endswith('.java')]
    j = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-d', T + '/left-out-classes',
                        '-cp', ':'.join([T + '/left-out-classes'] + cp)] + java,
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if j.returncode:
        if not leave_out(errors(j.stdout), 'javac'): sys.exit(j.stdout[-3000:])
        continue
    break
with open('left-out.txt', 'w') as w:
    w.write('# First-commit source files that the build leaves out (path under src/main/java, then why):\n'
            '# the first compile error each gave, written by tools/left-out.py; build-res.sh drops them.\n')
    for f in sorted(out):
        w.write(f'{os.path.relpath(f, src)}\t{out[f][:160]}\n')
print(f'{len(out)} files left out')
